/*
 * Edit page for contact groups: after a successful HTML save the group is stored through
 * ContactsDBManagement and object becomes the saved instance. The group field and Contact objects
 * are left out of JSON, and rendering is the same as in Edit.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.Jpa.contacts.Contact;

public class EditContactgroup extends Edit {
	
	public EditContactgroup() {
		super("Contactgroup");
		editable = false;
		toJson = false;
	}
	
	@Override
	protected boolean saveAction() {
		
		object = ContactsDBManagement.getInstance().saveItem(object);
		return true;
	}
	
	@Override
	protected String getPrimitiveType(String key, Object value) throws IOException {
		
		return super.getPrimitiveType(key, value);
	}
	
	@Override
	protected String[] getExclusionFields() {
		return new String[] {"group"};
	}
	
	@Override
	protected Class[] getExclusionClasses() {
		return new Class[] {Contact.class};
	}
}
