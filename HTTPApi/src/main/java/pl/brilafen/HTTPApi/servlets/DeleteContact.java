/*
 * Delete page for contacts. It casts the found objects to Contact and runs DeleteContactAction
 * silently, in the mode taken from the "option" request parameter.
 */
package pl.brilafen.HTTPApi.servlets;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import pl.brilafen.ContactsView.Actions.DeleteContactAction;
import pl.brilafen.ContactsView.Actions.DeleteContactsPanel;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.Jpa.contacts.Contact;

public class DeleteContact extends Delete {

  public DeleteContact() {
    super("Contact");
  }

  @Override
  protected boolean delete(HttpServletRequest request) {
    List<Contact> list = new ArrayList<Contact>();
    for (Object objectTemp : objects) {
      list.add((Contact) objectTemp);
    }

    // The mode comes from the radio buttons drawn by optionsHTML; when no option is sent it falls
    // back to RESTRICT.
    Integer option = (Integer) Util.getRequestValue(request, "option", "", Integer.class, DeleteContactsPanel.RESTRICT);
    DeleteContactAction dca = new DeleteContactAction(list);
    dca.setSilent(true);
    dca.setMode(option);
    dca.actionPerformed(null);
    // Returns true whenever the action completes without throwing.
    return true;
  }

}
