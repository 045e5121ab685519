/*
 * Edit page for contacts: after a successful HTML save the contact is stored through
 * ContactsDBManagement, and the contact field and Contactgroup objects are kept out of JSON.
 */
package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.Jpa.contacts.Contactgroup;

public class EditContact extends Edit {
	
	public EditContact() {
		super("Contact");		
		editable = false;
		toJson = false;
	}
	
	@Override
	protected boolean saveAction() {
		
		object = ContactsDBManagement.getInstance().saveItem(object);
		return true;
	}
	
	@Override
	protected String[] getExclusionFields() {
		return new String[] {"contact"};
	}
	
	@Override
	protected Class[] getExclusionClasses() {
		return new Class[] {Contactgroup.class};
	}
}
