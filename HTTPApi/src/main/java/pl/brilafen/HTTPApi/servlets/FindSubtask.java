/*
 * Configures Find for Subtask with the editable and addable flags cleared, and names Contact and
 * Receiver as its exclusion classes.
 */
package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.orders.Receiver;

public class FindSubtask extends Find {

  public FindSubtask() {
    super("Subtask");
    // There are no editSubtask and addSubtask pages.
    editable = false;
    addable = false;
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Contact.class, Receiver.class};
  }
}
