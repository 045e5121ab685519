/*
 * Configures Find for Contact: its exclusion hooks name the field contact and the class
 * Contactgroup.
 */
package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.Jpa.contacts.Contactgroup;

public class FindContact extends Find {

  public FindContact() {
    super("Contact");
  }

  @Override
  protected String[] getExclusionFields() {
    return new String[]{"contact"};
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Contactgroup.class};
  }
}
