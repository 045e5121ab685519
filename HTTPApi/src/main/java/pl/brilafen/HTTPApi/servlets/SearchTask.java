/*
 * Serves the task search page: it reads the filter fields from the request, fills defaults for the
 * date range and sort key, and writes a filter form that posts back to searchTask. Once the form
 * has been submitted, it asks OrdersDBManagement for matching Ordershead rows and prints them as a
 * table inside a second form that posts the ticked ids to the delete page. The page, bundle and
 * resourcesPath values and messageHTML are inherited from Search and used as they are. A first
 * visit without a submitted value shows only the form, with active tasks ticked, and runs no
 * query.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.HTTPApi.servlets.util.DateFormat;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

/**
 * Realizuje wyszukiwanie zleceń
 * 
 */
public class SearchTask extends Search {

	public SearchTask() {
		super("Task");
	}

	/**
	 * Output is written in a fixed order: filter form, then messageHTML, then results, so a
	 * message always sits between the form and the results table.
	 */
	@Override
	protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out)
			throws IOException {

		// wczytaj poszczególne pola żądania
		String objectId = (String) Util.getRequestValue(request, "objectId", page, String.class, "");
		String content = (String) Util.getRequestValue(request, "content", page, String.class, "");
		// Each flag goes through string concatenation and parseBoolean, so whatever
		// getRequestValue returns counts as true only when its text is "true" in any letter case;
		// active defaults to true, the other flags to false.
		boolean active = Boolean.parseBoolean(Util.getRequestValue(request, "active", page, Boolean.class, true) + "");
		boolean inactive = Boolean.parseBoolean(Util.getRequestValue(request, "inactive", page, Boolean.class, false) + "");
		boolean finished = Boolean.parseBoolean(Util.getRequestValue(request, "finished", page, Boolean.class, false) + "");
		String sortBy = (String) Util.getRequestValue(request, "sortBy", page, String.class, "");
		boolean desc = Boolean.parseBoolean(Util.getRequestValue(request, "desc", page, Boolean.class, false) + "");

		// submitted - rozpoczęcie wyszukiwania
		String submitted = (String) Util.getRequestValue(request, "submitted", page, String.class, "");
		// Without a submitted value the page is a first view, so active is forced on: a link
		// carrying active=false but no submitted still shows the active box ticked.
		if (submitted.equals(""))
			active=true;

		// dateFrom i dateTo
		String dateFrom = request.getParameter("dateFrom") != null ? request.getParameter("dateFrom") : "";
		// An empty or absent dateFrom becomes one month back at 00:00:00; Calendar.add clamps the
		// day, so a request made on the 31st, when the month before has 30 days, starts the range
		// on the 30th.
		if (dateFrom.equals("")) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			Date date = cal.getTime();
			dateFrom = DateFormat.getDefault().format(date);
		}
		// dateTo is read straight from getParameter rather than through Util; when empty it
		// becomes today at 23:59:59, so with both defaults the range runs from the start of the
		// day one month ago to the end of today.
		String dateTo = request.getParameter("dateTo") != null ? request.getParameter("dateTo") : "";
		if (dateTo.equals("")) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			Date date = cal.getTime();
			dateTo = DateFormat.getDefault().format(date);
		}

		
		// ///// FILTR /////
		out.println("<form action=\"searchTask?output=html\" method=\"post\">");
		out.println("<table>");
		out.println("<tr><th colspan=\"2\">Filtr</th></tr>");

		out.println("<tr><td class=\"left\">Id:</td><td><input type=\"text\" class=\"inputext\" name=\"objectId\" size=\"10\" value=\"" + escapeHtml(objectId)
				+ "\"/></td></tr>");
		out.println("<tr><td class=\"left\">Treść wiadomości:</td><td><input type=\"text\" class=\"inputext\" name=\"content\" size=\"49\" value=\""
				+ escapeHtml(content) + "\"/></td></tr>");
		out.println("<tr><td class=\"left\">Data dodania od:</td>" + "<td><input type=\"text\" class=\"inputext\" name=\"dateFrom\" value=\"" + escapeHtml(dateFrom)
				+ "\"/> do: " + "<input type=\"text\" class=\"inputext\" name=\"dateTo\" value=\"" + escapeHtml(dateTo) + "\"/></td></tr>");

		// Each checkbox is followed by a hidden field of the same name with value false, so an
		// unticked box still sends its name with false, and a ticked one sends true ahead of false
		// in form order.
		out.println("<tr><td class=\"left\">Pokaż zadania:</td>" + "<td><input type=\"checkbox\" name=\"active\" value=\"true\" "
				+ (active ? "checked" : "") + "/>" + "<input type=\"hidden\" name=\"active\" value=\"false\"/>" + "<i>aktywne</i>"
				+ "&nbsp;&nbsp;<input type=\"checkbox\" name=\"inactive\" value=\"true\" " + (inactive ? "checked=\"checked\"" : "") + "/>"
				+ "<input type=\"hidden\" name=\"inactive\" value=\"false\"/>" + "<i>nieaktywne</i>"
				+ "&nbsp;&nbsp;<input type=\"checkbox\" name=\"finished\" value=\"true\" " + (finished ? "checked=\"checked\"" : "") + "/>"
				+ "<input type=\"hidden\" name=\"finished\" value=\"false\"/>" + "<i>zakończone</i>" + "</td></tr>");

		out.println("<tr class=\"sort\"><td class=\"left\"><b>Sortownanie:</b> </td><td>");

		// The default sort key is set before the select is drawn, so the Id option is preselected
		// and the query below also receives "id".
		if (sortBy.equals(""))
			sortBy = "id";
		out.println("<select name=\"sortBy\">");
		out.println("<option value=\"id\" " + (sortBy.equals("id") ? "selected" : "") + ">Id</option>");
		out.println("<option value=\"content\" " + (sortBy.equals("content") ? "selected" : "") + ">Treść</option>");
		out.println("<option value=\"entrydate\" " + (sortBy.equals("entrydate") ? "selected" : "") + ">Data dodania</option>");
		out.println("<option value=\"active\" " + (sortBy.equals("active") ? "selected" : "") + ">Aktywne</option>");
		out.println("<option value=\"finished\" " + (sortBy.equals("finished") ? "selected" : "") + ">Zakończone</option>");
		out.println("</select>");
		out.println("<input type=\"checkbox\" name=\"desc\" value=\"true\"  " + (desc ? "checked=\"checked\"" : "") + "/>"
				+ "<input type=\"hidden\" name=\"desc\" value=\"false\"/>" + "<i>malejąco</i>");

		// The submit button itself carries the submitted name, so pressing it is what starts the
		// search on the next request; its label switches from Szukaj to Odśwież once a search has
		// run.
		if (!submitted.equals("")) {
			out.println("</td></tr>" + "<tr><td class=\"left\" colspan=\"2\"><input type=\"submit\" name=\"submitted\" value=\"Odśwież\"/></td></tr>");
		} else {
			out.println("</td></tr>" + "<tr><td class=\"left\" colspan=\"2\"><input type=\"submit\" name=\"submitted\" value=\"Szukaj\"/></td></tr>");
		}
		out.println("</table>");
		out.println("</form>");

		
		// Messege
		messageHTML(request, out);

		
		
		// Wyszukiwanie
		if (!submitted.equals("")) {
			List<Ordershead> ohList = OrdersDBManagement.getInstance().getOrdersheadFromDB(
					objectId, content, active, inactive, finished, dateFrom, dateTo, sortBy, desc);

			// Wyświetlanie tabeli z wynikami wyszukiwania
			if (ohList.isEmpty()) {
				out.println("<p class=\"noResult\">Brak wyników wyszukiwania" + "</p>");
			} else {
				out.println("<p class=\"resultReady\">Znaleziono " + ohList.size() + Util.getWord(ohList.size()) + "</p>");

				// Results sit in their own form posting to "delete" plus page, so the ticked ids
				// fields go to the delete handler rather than back to the search.
				out.println("<form name\"listForm\" id=\"listForm\" action=\"delete" + page + "?output=html\" method=\"post\">");

				// nagłówek tabeli
				out.println("<table>");
				out.println("<tr><td width=\"80\" class=\"search\">" + "&nbsp;<input type=\"checkbox\" name=\"selectAll\" value=\"\" "
						+ "onclick=\"toggle('listForm', this)\"/>" + "<input type=\"hidden\" name=\"\" value=\"\"/>" + "&nbsp;&nbsp;<a href=\"/add" + page
						+ "?output=html\"><img src=\"" + resourcesPath + "/add16.png\" alt=\"" + bundle.getString("add") + "\"/></a>"
						+ "&nbsp;&nbsp;<input disabled id=\"deleteAll1\" type=\"image\" src=\"" + resourcesPath + "/delete16.png\" alt=\"Skasuj\" />&nbsp;"
						+ "</td>" + "<th width=\"50\">Id</th>" + "<th width=\"370\">Treść</th><th>Ilość wiadomości</th>" + "<th>Zrealizowano</th>"
						+ "<th>Ilość błędów</th>" + "<th width=\"150\">Data dodania</th>" + "<th>Aktywne</th>" + "<th>Zakończone</th>"
						+ "<th>Archiwalne</th></tr>");

				// i numbers the rows from 0 and names each row's ids[i] pair; an unticked row
				// still sends 0 under its index through the hidden twin.
				int i = 0;
				for (Ordershead oh : ohList) {
					// Finished takes priority over active for the row class, so a task that is
					// both is styled as finished.
					if (oh.isFinished())
						out.println("<tr class=\"finished\">");
					else if (oh.isActive())
						out.println("<tr class=\"active\">");
					else
						out.println("<tr class=\"inactive\">");

					// Wyświetlanie ikony z kasowaniem zlecenia
					out.println("<td class=\"search\">" + "&nbsp;<input type=\"checkbox\" name=\"ids["
									+ i + "]\" value=\"" + oh.getId() + "\" "
									+ "onclick=\"checkCanDeleteChoosen('listForm')\"/>" + "<input type=\"hidden\" "
									+ "name=\"ids[" + i + "]\" value=\"0\"/>" + "&nbsp;&nbsp;<a href=\"/edit" + page + "?id=" + oh.getId()
									+ "&output=html\"><img src=\"" + resourcesPath + "/edit16.png\" alt=\"" + bundle.getString("edit") + "\"/></a>"
									+ "&nbsp;&nbsp;<a href=\"/delete" + page + "?id=" + oh.getId() + "&output=html\"><img src=\"" + resourcesPath
									+ "/delete16.png\" alt=\"" + bundle.getString("delete") + "\"/></a>&nbsp;" + "</td>");

					out.println("<td class=\"search\"><a href=\"findTask?id=" + oh.getId() + "&output=html\">" + oh.getId() + "</a></td>");

					// Content over 50 characters is cut to its first 49 followed by "... ";
					// content of 50 or fewer is shown whole, and both paths are escaped.
					if (oh.getContent().length() > 50) {
						out.println("<td class=\"search\">" + escapeHtml(oh.getContent().substring(0, 49)) + "... " + "</td>");
					} else {
						out.println("<td class=\"search\">" + escapeHtml(oh.getContent()) + "</td>");
					}

					out.println("<td class=\"search\">" + oh.getCount() + "</td>");
					// The float cast keeps the division from truncating: 3 sent of 8 gives 0.375,
					// times 100 is 37.5, rounded to 38%, where integer division would print 0%.
					out.println("<td class=\"search\">" + Math.round(((float) oh.getCountsended() / oh.getCount()) * 100) + "%</td>");
					out.println("<td class=\"search\">" + oh.getCounterrors() + "</td>");
					out.println("<td class=\"search\">" + DateFormat.getDefault().format(oh.getEntrydate()) + "</td>");

					// active
					if (oh.isActive())
						out.println("<td align=\"center\" class=\"search\"><img src=\"" + resourcesPath + "/tick.png\"/></td>");
					else
						out.println("<td align=\"center\" class=\"search\"><img src=\"" + resourcesPath + "/tick-gray.png\"/></td>");

					// finished
					if (oh.isFinished())
						out.println("<td align=\"center\" class=\"search\"><img src=\"" + resourcesPath + "/tick.png\"/></td>");
					else
						out.println("<td align=\"center\" class=\"search\"><img src=\"" + resourcesPath + "/tick-gray.png\"/></td>");

					// arch TODO
					out.println("<td align=\"center\" class=\"search\"><img src=\"" + resourcesPath + "/tick-gray.png\"/></td>");

					out.println("</tr>");
					i++;
				}
				out.println("<tr>");
				out.println("<td class=\"search\">" + "&nbsp;&nbsp;<img src=\"" + resourcesPath + "/arrow3.png\" "
						+ "alt=\"\"/>" + "&nbsp;<input disabled id=\"deleteAll2\" type=\"image\" src=\"" + resourcesPath
						+ "/delete16.png\" alt=\"Skasuj\" />&nbsp;" + "</td>");
				out.println("</tr>");
				out.println("</table>");
				out.println("</form>");
			}
		}
	}

	// zabezpiecza wartość wstawianą do atrybutu HTML
	private static String escapeHtml(String value) {
		if (value == null)
			return value;
		// & is replaced first so the entities added by later replacements are not escaped again:
		// a"b& becomes a&quot;b&amp;, while replacing & last would turn &quot; into &amp;quot;.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
