/*
 * Edit page for tasks, whose object is an Ordershead. save fills the order from the request and
 * then lets SaveOrderAction update the task, with blockedEdit set only during that call.
 * saveAction stores the order and registers lookup changes.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import pl.brilafen.HTTPApi.servlets.util.DateFormat;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;
import pl.brilafen.OrdersNew.Actions.SaveOrderAction;

public class EditTask extends Edit {
	
	public EditTask() {
		super("Task");
		editable = false;
		toJson = false;
	}
	
	@Override
	protected boolean saveAction() {
		
		Ordershead oh = (Ordershead) object;
		
		if(oh != null) {
			// In the finally block, blockedEdit is reset and active is set to true whether or not
			// registering the changes succeeds.
			oh = (Ordershead) OrdersDBManagement.getInstance().saveItem(oh);
			oh.setBlockedEdit(true);
			try {
				if(oh != null) {
					OrdersLookupManagement.getInstance().registerOutlookChanges();
					return true;						
				}
			} finally {
				oh.setBlockedEdit(false);
				oh.setActive(true);
			}
		}
		return false;
	}
	
	@Override
	protected String getPrimitiveType(String key, Object value) throws IOException {
		
		if(key.equals("propagationtimefrom") || key.equals("propagationtimeto")) {
			// Propagation times and dates are formatted to text with DateFormat before the base
			// rendering, so the input shows only the time or only the date rather than the full
			// Date.
			return super.getPrimitiveType(key, DateFormat.getTime().format(value));
		}
		else if(key.equals("propagationdatefrom") || key.equals("propagationdateto")) {
			return super.getPrimitiveType(key, DateFormat.getDate().format(value));
		}
		
		return super.getPrimitiveType(key, value);
	}
	
	@Override
	protected boolean save(HttpServletRequest request) throws IOException {
		
		if(setField(request, object)) {
			Ordershead oh = (Ordershead) object;
			oh.setBlockedEdit(true);		
			SaveOrderAction.updateTask(oh, oh, oh.getPropagationid(), false);
			oh.setBlockedEdit(false);
			return true;
		}
		
		return false;
	}
	
	@Override
	protected String[] getExclusionFields() {
		return new String[] {"ctgListC", "contact"};
	}
	
	@Override
	protected Class[] getExclusionClasses() {
		return new Class[] {Ordersdet.class};
	}
}
