/*
 * Edit page for replies, whose object is a Receiver. After a successful HTML save the reply is
 * stored and lookup changes are registered. The content field is shown in its Find rendering while
 * a hidden input still posts its current value. The breadcrumb links the owning task and subtask
 * when there is one.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

import pl.brilafen.HTTPApi.servlets.util.PrimitiveTypeFind;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

public class EditReply extends Edit {
	
	public EditReply() {
		super("Reply");		
		addable = false;
		toJson = false;
	}
	
	@Override
	protected boolean saveAction() {
		
		// saveItem runs before registerOutlookChanges, and the base check then succeeds only if
		// the saved object is not null.
		object = OrdersDBManagement.getInstance().saveItem(object);
		OrdersLookupManagement.getInstance().registerOutlookChanges();
		return super.saveAction();
	}
	
	@Override
	protected String getPrimitiveType(String key, Object value) throws IOException {
		if(key.equals("content")) {
			// The hidden input keeps content in the posted form, so the emptiness check and the
			// setter see the unchanged text.
			String str = "<input type=\"hidden\" name=\"content\" value=\"" + escapeAttribute(value) + "\"/>";
			str += PrimitiveTypeFind.getPrimitiveType(key, value);
			return str;
		}
		
		return super.getPrimitiveType(key, value);
	}
	
	private static String escapeAttribute(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	@Override
	protected void pathHTML(HttpServletRequest request, PrintWriter out) throws IOException {
		
		Receiver r = (Receiver) object;
		super.pathStartHTML(request, out);
		// Without a subtask, the breadcrumb ends at the reply itself, shown in bold.
		if(r.getOrderdetid() != null) {
			if(r.getOrderdetid().getOrderid() != null) {
				out.println(" &#8658; <a class=\"path\" href=\"/findTask?id=" + r.getOrderdetid().getOrderid().getId() + "&output=html\">" + r.getOrderdetid().getOrderid() + "</a>");
			}
			out.println(" &#8658; <a class=\"path\" href=\"/findSubtask?id=" + r.getOrderdetid().getId() + "&output=html\">" + r.getOrderdetid() + "</a>");			
		}
		else {
			out.println(" &#8658; <b><a class=\"path\" href=\"/findReply?id=" + r.getId() + "&output=html\">" + r + "</a></b>");
		}
	}
	
	@Override
	protected Class[] getExclusionClasses() {
		return new Class[] {Contact.class};
	}
}
