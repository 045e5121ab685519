/*
 * Add page for contact groups. It starts with an empty group name. On save it stamps the entry
 * date, stores the group through OrdersDBManagement and registers the stored instance with
 * ContactsLookupManagement.
 */
package pl.brilafen.HTTPApi.servlets;

import java.util.Date;

import pl.brilafen.ContactsManagement.ContactsLookupManagement;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

public class AddContactgroup extends Add {

  public AddContactgroup() {
    super("Contactgroup");
  }

  @Override
  protected Object getNewObject() {
    Contactgroup cg = new Contactgroup();
    cg.setGroupname("");
    return cg;
  }

  @Override
  protected boolean saveAction() {
    Contactgroup cg = (Contactgroup) object;
    cg.setEntrydate(new Date());
    // object is replaced by the returned instance, so the lookup registration and the JSON reply
    // use the stored group; null means the save failed.
    object = OrdersDBManagement.getInstance().saveItem(object);
    if (object != null) {
      ContactsLookupManagement.getInstance().addContactsgroup((Contactgroup) object);
      return true;
    }
    return false;
  }

}
