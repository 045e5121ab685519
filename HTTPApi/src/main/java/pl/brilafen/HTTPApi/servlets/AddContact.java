/*
 * Add page for contacts: it starts from Contact.getDefaultContact, and its saveAction only checks
 * that an object is present.
 */
package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;

public class AddContact extends Add {

  public AddContact() {
    super("Contact");
  }

  @Override
  protected Object getNewObject() {
    return Contact.getDefaultContact();
  }

  @Override
  protected boolean saveAction() {
    // Returns true whenever getNewObject produced a contact; no further persistence is done in
    // this method.
    if (object != null)
      return true;
    return false;
  }

  @Override
  protected String[] getExclusionFields() {
    // Keeps the "contact" field and all Contactgroup instances out of the JSON reply.
    return new String[]{"contact"};
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Contactgroup.class};
  }

}
