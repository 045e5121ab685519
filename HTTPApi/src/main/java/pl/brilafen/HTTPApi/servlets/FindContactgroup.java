/*
 * Configures Find for Contactgroup: its exclusion hooks name the field group and the class
 * Contact, the reverse of FindContact.
 */
package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.Jpa.contacts.Contact;

public class FindContactgroup extends Find {

  public FindContactgroup() {
    super("Contactgroup");
  }

  @Override
  protected String[] getExclusionFields() {
    return new String[]{"group"};
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Contact.class};
  }
}
