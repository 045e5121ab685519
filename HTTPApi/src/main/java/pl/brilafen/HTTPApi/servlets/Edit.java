/*
 * Serves an edit page for one entity as an HTML form or as JSON, relying on the inherited object,
 * id, validator and json state. For HTML, getPrimitiveType turns each exposed field into a form
 * input. A post carrying submitted then runs validate, save and saveAction, and redirects to the
 * search list only when all three succeed; otherwise the form is shown again and the entity is
 * refreshed from the database. Values reach the entity through reflection: setField walks its
 * exposed, writable fields, recursing into Propagation values and handling Sim and List fields
 * specially, while setFieldFromRequest parses plain fields by their method's return type. For
 * JSON, save runs directly and the outcome is written as a Status.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.HTTPApi.servlets.util.DateFormat;
import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.PrimitiveTypeEdit;
import pl.brilafen.HTTPApi.servlets.util.PrimitiveTypeFind;
import pl.brilafen.HTTPApi.servlets.util.Reflect;
import pl.brilafen.HTTPApi.servlets.util.Status;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.HTTPApi.servlets.validators.ValidatorNotEmpty;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.ContactToGroup;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Propagation;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

public abstract class Edit extends Find {

	/** Whether the edit submitted in this request was refused. */
	private boolean refused = false;

	/**
	 * The page name forms both the form action and the redirect target, e.g. "edit" + "Task" and
	 * "/searchTask".
	 */
	public Edit(String page) {		
		super(page);
		this.type = "edit";
	}
	
	/**
	 * Runs after a successful save on the HTML path. The base version persists nothing and
	 * succeeds only when an object was loaded; the shown subclasses override it to store the
	 * entity.
	 */
	protected boolean saveAction() {
		if(object != null) {
			return true;		
		}
		return false;
	}
	
	@Override
	protected boolean initialize(HttpServletRequest request, final HttpServletResponse response) throws IOException {
		
		// The result of Find's initialize is ignored, so initialized is always true here and a bad
		// id is only caught later, e.g. by the id check in contentJSON.
		super.initialize(request, response);
		return true;
	}
	
	@Override
	protected void initializeHTML(HttpServletRequest request, final HttpServletResponse response) throws IOException {
		
		this.initialized = initialize(request, response);
		// refused starts true for every submission and is cleared only when validate, save and
		// saveAction all succeed; contentHTML reads it to decide whether to refresh the entity
		// after rendering.
		refused = request.getParameter("submitted") != null;
		if(request.getParameter("submitted") != null) {
			// validate already writes most request values into the entity and save writes them
			// again. The && chain stops at the first failure, so saveAction runs only after a
			// successful save.
			if(validate(request)) {
				if(save(request) && saveAction()) {
					refused = false;
					redirectHTML(response); 
				}
			}
		}		
		else if(request.getParameter("no") != null) {
			// The cancel button is named no; it returns to the list, e.g.
			// /searchContact?output=html, without touching the entity.
			response.sendRedirect("/search" + page + "?output=html");
		}
	}
	
	protected void redirectHTML(HttpServletResponse response) throws IOException {
		// The message is URL-encoded so its spaces and non-ASCII letters survive in the query
		// string.
		response.sendRedirect("/search" + page + "?output=html"+
				"&message=" + URLEncoder.encode("Wpis zaktualizowany", "UTF-8"));
	}
	
	@Override
	protected void initializeJSON(HttpServletRequest request, final HttpServletResponse response, PrintWriter out) throws IOException {
		
		// Only initializes; for JSON, saving happens in contentJSON, which calls save without
		// validate.
		this.initialized = initialize(request, response);
	}
	
	@Override
	protected String getPrimitiveType(String key, Object value) throws IOException {
		
		// Checks run in this order: id always uses the Find rendering and contacts always uses the
		// edit rendering, even if read-only. Any other read-only field gives null, booleans become
		// a checkbox, and the rest use PrimitiveTypeEdit or a plain text input.
		if(key.equals("id")) {
			return PrimitiveTypeFind.getPrimitiveType(key, value);
		}
		else if(key.equals("contacts")) {
			return PrimitiveTypeEdit.getPrimitiveType(key, value);			
		}
		else if(Util.isReadOnly(object, key)) {
			return null;
		}
		else if(value instanceof Boolean) {
			// The checkbox comes before a hidden false input of the same name. Ticked, the browser
			// posts true then false and getParameter returns the first, true; unticked, only false
			// is posted.
			String checked = Boolean.parseBoolean(value.toString()) ? "checked=\"checked\"" : "";
			return new StringBuilder().append("<input type=\"checkbox\" name=\"").append(key).append("\" value=\"true\" ").append(checked).append("/>")
									  .append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"false\"/>").toString();
		}
		else {
			String pt = PrimitiveTypeEdit.getPrimitiveType(key,  value);
			if(pt != null) {
				return pt;
			}
			// Used when PrimitiveTypeEdit returns null. A null value is written as the text null.
			return "<input type=\"text\" name=\"" + key + "\" size=\"35\" value=\"" + escapeAttribute(value) + "\">";
		}
	}
	
	private static String escapeAttribute(Object value) {
		// & is replaced first so the entities added by the later replacements are not escaped
		// again, e.g. <b> becomes &lt;b&gt;, not &amp;lt;b&amp;gt;.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	protected boolean save(final HttpServletRequest request) throws IOException {
		
		// The HTML path reaches this only after validate has passed; the JSON path calls it
		// directly.
		return setField(request, object);
	}
	
	protected boolean validate(final HttpServletRequest request) throws IOException {
		
		boolean returnValue = true;
		
		// Walks the same exposed, writable fields as setField. Null values and lists get only the
		// emptiness check, and Sim values are left to save.
		for(Field field : Util.getFields(object)) {
			if(!Util.isExposed(field) || Util.isReadOnly(field)) {
				continue;
			}			
			
			Object value = Reflect.get(object, field);
			
			// Emptiness is tested only until the first failure, so that check stops replacing
			// validator; a later failure in setFieldFromRequest can still replace it.
			if(returnValue) {
				validator = new ValidatorNotEmpty(field, request.getParameter(Reflect.getName(field)));
				if(!validator.isValid() || json) {
			  		returnValue = false;
				}
			}

			if(value == null || value instanceof List) {
				continue;
			}
			
			// A Propagation is a nested object whose own fields are filled from the same request
			// parameters.
			if(value instanceof Propagation) {
				if(!setField(request, value)) {
					returnValue = false;
				}
			}
			else if(!(value instanceof Sim) && !setFieldFromRequest(request, field, object)) {
				returnValue = false;
			}			
		}
		
		return returnValue;
	}
	
	public boolean setField(final HttpServletRequest request, Object object) throws IOException {
		
		boolean returnValue = true;
	
		for(Field field : Util.getFields(object)) {
			
			if(!Util.isExposed(field) || Util.isReadOnly(field)) {
				continue;
			}			
			
			Object value = Reflect.get(object, field);
			
			// Null values are skipped, so a Sim or list field that is still null is never set from
			// the request.
			if(value == null) { 
				continue;
			}
			
			// The first value that cannot be set ends the save with false.
			if(value instanceof Propagation) {
				if(!setField(request, value)) {
					return false;
				}
			}
			else if(value instanceof Sim) {
				// A Sim field is taken to belong to an Ordershead, and the cast fails for any
				// other owner.
				Ordershead oh = (Ordershead) object;
				oh.setBlockedEdit(true);
				
				Sim sim;
				// With a sender parameter, the Sim id is read from the parameter named after the
				// field and must parse as an int; otherwise the Sim is looked up by the
				// senderNumber phone number.
				String senderField = request.getParameter("sender");
				if(senderField != null) {
					int valueInt = Integer.parseInt(request.getParameter(Reflect.getName(field)));
					sim = TerminalsDBManagement.getInstance().findSimById(valueInt);
				}
				else {
					senderField = request.getParameter("senderNumber");
					sim = TerminalsDBManagement.getInstance().findSimByPhonenumber(senderField);
				}
				if(sim != null) {
					oh.setSourceId(sim);
				}
				else {
					// When no Sim matches, sourceId falls back to the Sim with id 1 instead of
					// keeping its old value.
					oh.setSourceId(TerminalsDBManagement.getInstance().findSimById(1));
				}
				this.object = oh;
			}
			else if(value instanceof List) {
				try {
					if(object instanceof Contact) {
						Contact c = (Contact) object;
						
						// Group ids arrive either as several values or as one comma-separated
						// value; e.g. a single "3,7" becomes ["3", "7"].
						String[] o = request.getParameterValues(Reflect.getName(field));
						if(o != null && o.length == 1) {
							o = o[0].split(",");
						}
						// With no group parameter, the contact is saved and given a single
						// ContactToGroup link with a null group.
						if(o == null) {
							c = (Contact) ContactsDBManagement.getInstance().saveItem(c);
							ContactToGroup ctg = new ContactToGroup(c, null);
							ctg = (ContactToGroup) ContactsDBManagement.getInstance().saveItem(ctg);
							c.setCtgList(Arrays.asList(ctg));
						}
						else {
							// Each id must parse as an int; a non-numeric id throws, and the catch
							// below refuses the field.
							List<Contactgroup> cgListNew = new ArrayList<Contactgroup>();
							for(final String index : o) {
								Contactgroup cg = ContactsDBManagement.getInstance().findCgById(Integer.parseInt(index));
								cgListNew.add(cg);
							}
							c.setGroups(cgListNew);					
							c = (Contact) ContactsDBManagement.getInstance().saveItem(c);
							// After the save, each linked group is reloaded from the database.
							for(final ContactToGroup ctgTemp : c.getCtgList()) {
								if(ctgTemp.getGroup() != null) {
									ContactsDBManagement.getInstance().refresh(ctgTemp.getGroup());
								}
							}	
						}
						this.object = c;
					}
					else if(object instanceof Ordershead) {
						Ordershead oh = (Ordershead) object;
						// The order is stamped with the current time and saved first; the details
						// below are attached to the instance that saveItem returns.
						oh.setEntrydate(new Date());
						oh.setFromfile((short) 2);
						oh = (Ordershead) OrdersDBManagement.getInstance().saveItem(oh);
						
						// Recipients come as subtasks, comma-separated phone numbers, or, when
						// subtasks is absent, as subtasksId, comma-separated contact ids. An empty
						// subtasks adds no recipients.
						String recipients = request.getParameter("subtasks");
						if(recipients == null) {
							String recipientsId = request.getParameter("subtasksId");	
							if(recipientsId != null) {
								String[] recipientsArray = recipientsId.split(",");
								for(final String idStr : recipientsArray) {
									// A bad id skips only that recipient, and ids with no contact
									// are skipped as well.
									try {
										int idInt = Integer.parseInt(idStr);
										Contact cTemp = ContactsDBManagement.getInstance().findCById(idInt);
										if(cTemp != null) {
											Ordersdet odTemp = new Ordersdet(cTemp);
											odTemp.setDestinationid(cTemp);
											odTemp.setOrderid(oh);
											oh.getOrdersdetList().add(odTemp);
										}
									}
									catch(Exception e) {
										System.out.println("");
									}
								}
							}
						}
						else if(recipients != null && !recipients.equals("")) {
							String[] recipientsArray = recipients.split(",");
							for(final String phoneNumber : recipientsArray) {
								// An unknown phone number gets the default contact that
								// ContactsValidator builds for it, so every listed number yields a
								// subtask.
								Contact cTemp = ContactsDBManagement.getInstance().findContactByPhoneNumber(phoneNumber);
								if(cTemp == null) {
									cTemp = ContactsValidator.getDefaultContact(phoneNumber);
								}
								Ordersdet odTemp = new Ordersdet(cTemp);
								odTemp.setDestinationid(cTemp);
								odTemp.setOrderid(oh);
								oh.getOrdersdetList().add(odTemp);
							}
						}
						this.object = oh;
					}
				}
				catch(Exception e) {
					System.out.println("");
					// Any failure while handling a list refuses the whole save and records this
					// field in validator.
					validator = new ValidatorNotEmpty(field, null);
					return false;
				}	
			}
			else if(!setFieldFromRequest(request, field, object)) {
				return false;
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Sets the field from the request parameter of its name. A value that cannot be set gives
	 * false and leaves in validator the field that refused it.
	 */
	private boolean setFieldFromRequest(final HttpServletRequest request, Field field, final Object object) throws IOException {
		
		String name = Reflect.getName(field);			
		// A field with no parameter is left unchanged and counts as success.
		if(request.getParameter(name) != null) {
	    	try {
		    	String realName = field.getName();
		    	// The setter name comes from the Java field name, e.g. propagationtimefrom gives
		    	// setPropagationtimefrom, while the parameter is read under
		    	// Reflect.getName(field).
		    	String methodName = realName.substring(0, 1).toUpperCase() + realName.substring(1, realName.length());
		    	Class clazz = object.getClass();
		    	
	    		// The return type of the method found here picks the parser. The setter must take
	    		// exactly the type looked up below (Boolean, Short, int, Date or String); any
	    		// other signature throws and refuses the field.
	    		Method method = Reflect.getMethod(object, field);
	    		if(method != null) {
	    			Class returnType = method.getReturnType();
	    			if(returnType.equals(boolean.class) || returnType.equals(Boolean.class)) {
	    				Method methodSet = clazz.getMethod("set" + methodName, Boolean.class);
	    				// parseBoolean never throws: anything other than true, ignoring case,
	    				// becomes false.
	    				methodSet.invoke(object, Boolean.parseBoolean(request.getParameter(name)));
					}
	    			else if(returnType.equals(Short.class) || returnType.equals(short.class)) {
	    				Method methodSet = clazz.getMethod("set" + methodName, Short.class);
	    				methodSet.invoke(object, Short.parseShort(request.getParameter(name)));
	    			}
	    			else if(returnType.equals(Integer.class) || returnType.equals(int.class)) {
	    				Method methodSet = clazz.getMethod("set" + methodName, int.class);
	    				methodSet.invoke(object, Integer.parseInt(request.getParameter(name)));
	    			}
					else if(returnType.equals(Date.class)) {
	    				Method methodSet = clazz.getMethod("set" + methodName, Date.class);
	    				// The format is chosen from the parameter text before parsing; text that
	    				// cannot be parsed throws and refuses the field.
	    				methodSet.invoke(object, DateFormat.getFormat(request.getParameter(name)).parse(request.getParameter(name)));
					}
	    			else {
	    				Method methodSet = clazz.getMethod("set" + methodName, String.class);
	    				methodSet.invoke(object, request.getParameter(name));
	    			}
	    		}
	    		else {
	    			// With no matching method the field is left unchanged and the result is still
	    			// true.
	    			System.out.println("");
	    		}
  			}
			catch(Exception e) {
				System.out.println("");
				validator = new ValidatorNotEmpty(field, null);
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void contentHTML(HttpServletRequest request, final HttpServletResponse response, PrintWriter out) throws IOException {
		
		// The form posts back by a relative URL, e.g. type edit, page Task and id 12 give
		// editTask?id=12&output=html.
		out.println("<form action=\"" + type + page + "?id=" + id + "&output=html\" method=\"post\">");
		super.tableHTML(request, response, out);
		out.println("</form>");
		if(refused) {
			// refused: the form shows what was typed, what is saved stays as it was
			ContactsDBManagement.getInstance().refresh(object);
		}
	}

	@Override
	protected void buttonsHTML(final HttpServletRequest request, PrintWriter out) throws IOException {
		
		out.println("<p>");
		// These button names are the parameters that initializeHTML checks.
		out.println("<input type=\"submit\" name=\"submitted\" value=\"Zapisz\"/>");    
		out.println("<input type=\"submit\" name=\"no\" value=\"Zrezygnuj\"/>");
		out.println("</p>");
	}
	
	@Override
	protected void contentJSON(HttpServletRequest request, PrintWriter out) {
		
		// Fields and classes named by the subclass overrides are left out of the JSON.
		Gson gson = InnerJsonBuilder.getGsonBuilder(getExclusionFields(), getExclusionClasses());
		try {
			// Nothing is written when initialized is false, or when save fails without a validator
			// set.
			if(initialized)	{
				if(id <= 0) {
					gson.toJson(new Status("invalid id parameter"), out);
				}
				else if(object == null) {
					gson.toJson(new Status("id not exists"), out);
				}
				else {
					if(save(request)) {
						// On the JSON path the entity is stored through OrdersDBManagement
						// whatever its type, and the reply carries the saved instance.
						object = OrdersDBManagement.getInstance().saveItem(object);
						gson.toJson(new Status("updated succefully", this.object), out);
					}
					else if(validator != null) {
						// refused: what was set from the request is dropped
						ContactsDBManagement.getInstance().refresh(object);
						gson.toJson(new Status("invalid parameter: " + validator.getField().getName()), out);
					}
				}
			}
		}
		catch(Exception e) {
			// Any exception, including a failed parse thrown from save, is reported as this
			// generic status.
			gson.toJson(new Status("unexpected error"), out);
		}
	}
}
