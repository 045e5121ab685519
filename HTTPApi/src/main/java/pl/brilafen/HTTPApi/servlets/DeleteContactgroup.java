/*
 * Delete page for contact groups. It casts the found objects to Contactgroup and runs
 * DeleteContactgroupAction silently, using the mode chosen in the form's "option" radios.
 */
package pl.brilafen.HTTPApi.servlets;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import pl.brilafen.ContactsView.Actions.DeleteContactgroupAction;
import pl.brilafen.ContactsView.Actions.DeleteContactsPanel;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.Jpa.contacts.Contactgroup;

public class DeleteContactgroup extends Delete {

  public DeleteContactgroup() {
    super("Contactgroup");
  }

  @Override
  protected boolean delete(HttpServletRequest request) {
    List<Contactgroup> list = new ArrayList<Contactgroup>();
    for (Object objectTemp : objects) {
      list.add((Contactgroup) objectTemp);
    }

    // When no option is posted the default is RESTRICT, the same default that optionsHTML
    // preselects.
    Integer option = (Integer) Util.getRequestValue(request, "option", "", Integer.class, DeleteContactsPanel.RESTRICT);
    DeleteContactgroupAction dca = new DeleteContactgroupAction(list);
    dca.setSilent(true);
    dca.setMode(option);
    dca.actionPerformed(null);
    // Returns true whenever the action runs without throwing.
    return true;
  }

}
