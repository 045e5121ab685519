/*
 * Renders the search page for received messages. It shows a filter form for id, content text, a
 * received-date range and sort options, and after submission a table of matching Receiver records
 * with a content preview, sender link, recipient and received date. contentHTML fills in a date
 * range when none is given, echoes all values into the form and prints the message area. Only on
 * submission does it pass the same values to OrdersDBManagement.getReceiversFromDB. Result rows
 * sit in a form that posts checked ids to a delete address built from the inherited page field,
 * and the top menu is suppressed by an empty override.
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
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

public class SearchReply extends Search {

    public SearchReply() {
        // The literal "Reply" is passed to Search, not the simple name of Receiver, the class the
        // results are built from.
        super("Reply");
    }

    @Override
    protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
        String objectId = (String) Util.getRequestValue(request, "objectId", page, String.class, "");
        String content = (String) Util.getRequestValue(request, "content", page, String.class, "");
        String sortBy = (String) Util.getRequestValue(request, "sortBy", page, String.class, "");
        boolean desc = Boolean.parseBoolean(Util.getRequestValue(request, "desc", page, Boolean.class, false) + "");
        String submitted = (String) Util.getRequestValue(request, "submitted", page, String.class, "");
        // The dates are read straight from request parameters rather than through Util, so a
        // missing or empty value falls back to the computed default below.
        String dateFrom = (request.getParameter("dateFrom") != null) ? request.getParameter("dateFrom") : "";
        // The default start is the current moment moved back one month, then set to 00:00:00, so a
        // visit at 14:20 gets midnight of that day a month earlier. Calendar clamps the day, so on
        // the 31st the start lands on the previous month's last day; milliseconds are not reset.
        if(dateFrom.equals("")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date date = calendar.getTime();
            dateFrom = DateFormat.getDefault().format(date);
        }
        String dateTo = (request.getParameter("dateTo") != null) ? request.getParameter("dateTo") : "";
        // The default end is today at 23:59:59, so with both defaults the range covers the past
        // month up to the end of today.
        if(dateTo.equals("")) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            Date date = calendar.getTime();
            dateTo = DateFormat.getDefault().format(date);
        }
        
        out.println("<form  action=\"searchReply?output=html\" method=\"post\">");
        out.println("<table>");
        out.println("<tr><th colspan=\"2\">Filtr</th></tr>");
        
        out.println("<tr>"
                + "<td class=\"left\">Id:</td>"
                + "<td><input type=\"text\" class=\"inputext\" name=\"objectId\" size=\"10\" value=\"" + escapeHtml(objectId) + "\"/></td>"
                + "</tr>");

        out.println("<tr>"
                + "<td class=\"left\">Treść wiadomości:</td>"
                + "<td><input type=\"text\" class=\"inputext\" name=\"content\" size=\"49\" value=\"" + escapeHtml(content) + "\"/></td>"
                + "</tr>");
        // The date fields show the defaults when the request gave none, so the search uses the
        // same range the user sees.
        out.println("<tr>"
                + "<td class=\"left\">Data otrzymania od:</td>"
                + "<td><input type=\"text\" class=\"inputext\" name=\"dateFrom\" value=\"" + escapeHtml(dateFrom) + "\"/> do: "
                + "<input type=\"text\" class=\"inputext\" name=\"dateTo\" value=\"" + escapeHtml(dateTo) + "\"/>"
                + "</td>"
                + "</tr>");
        out.println("<tr>"
                + "<td class=\"left\">Pokaż zadania:</td>"
                + "<td>"
                + "</td>"
                + "</tr>");
        out.println("<tr class=\"sort\">"
                + "<td class=\"left\"><b>Sortownanie:</b> </td>"
                + "<td>");
        // An empty sortBy becomes id, which both preselects the Id option and is the value the
        // query receives.
        if(sortBy.equals(""))
            sortBy = "id";
        out.println("<select name=\"sortBy\">");
        out.println("<option value=\"id\" " + (sortBy.equals("id") ? "selected" : "") + ">Id</option>");
        out.println("<option value=\"content\" " + (sortBy.equals("content") ? "selected" : "") + ">Treść</option>");
        out.println("<option value=\"entrydate\" " + (sortBy.equals("entrydate") ? "selected" : "") + ">Data otrzymania</option>");
        out.println("</select>");
        // The hidden desc=false keeps a desc value in the request when the checkbox is left clear.
        out.println("<input type=\"checkbox\" name=\"desc\" value=\"true\"  " + (desc ? "checked=\"checked\"" : "") + "/>"
                + "<input type=\"hidden\" name=\"desc\" value=\"false\"/>"
                + "<i>malejąco</i>");
        // The submit button is named submitted, and its label switches to Odśwież once a search
        // has run.
        if(!submitted.equals(""))
            out.println("</td>"
                    + "</tr>"
                    + "<tr>"
                    + "<td class=\"left\" colspan=\"2\"><input type=\"submit\" name=\"submitted\" value=\"Odśwież\"/></td>"
                    + "</tr>");
        else
            out.println("</td>"
                    + "</tr>"
                    + "<tr>"
                    + "<td class=\"left\" colspan=\"2\"><input type=\"submit\" name=\"submitted\" value=\"Szukaj\"/></td>"
                    + "</tr>");
        out.println("</table>");
        out.println("</form>");
        
        messageHTML(request, out);
        
        // The query runs only after the submit button set submitted, and dateFrom and dateTo are
        // passed as the formatted strings shown in the form.
        if(!submitted.equals("")) {
            List<Receiver> rList = OrdersDBManagement.getInstance().getReceiversFromDB(objectId, content, dateFrom, dateTo, sortBy, desc);
            if(rList.isEmpty()) {
                out.println("<p class=\"noResult\">Brak wyników wyszukiwania</p>");
            } else {
                out.println("<p class=\"resultReady\">Znaleziono " + rList.size() + Util.getWord(rList.size()) + "</p>");
                out.println("<form name\"listForm\" id=\"listForm\" action=\"delete" + page + "?output=html\" method=\"post\">");
                out.println("<table>");
                // The header has no add link; the spaces fill the place the add icon takes in the
                // contact and group lists.
                out.println("<tr>"
                        + "<td width=\"80\" class=\"search\">&nbsp;<input type=\"checkbox\" name=\"selectAll\" value=\"\" onclick=\"toggle('listForm', this)\"/><input type=\"hidden\" name=\"\" value=\"\"/>"
                        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input disabled id=\"deleteAll1\" type=\"image\" src=\""+ resourcesPath +"/delete16.png\" alt=\"Skasuj\" />&nbsp;"
                        + "</td>"
                        + "<th width=\"50\">Id</th>"
                        + "<th width=\"370\">Treść</th>"
                        + "<th width=\"250\">Nadawca</th>"
                        + "<th width=\"250\">Odbiorca</th>"
                        + "<th width=\"150\">Data otrzymania</th>");

                int i = 0;
                for(Receiver r : rList) {
                    // Every result row gets the class inactive.
                    out.println("<tr class=\"inactive\">");
                    out.println("<td class=\"search\">&nbsp;"
                            + "<input type=\"checkbox\" name=\"ids[" + i + "]\" value=\"" + r.getId() + "\" onclick=\"checkCanDeleteChoosen('listForm')\"/>"
                            + "<input type=\"hidden\" name=\"ids["+ i +"]\" value=\"0\"/>"
                            + "&nbsp;&nbsp;<a href=\"/edit"+ page +"?id="+ r.getId() +"&output=html\"><img src=\""+ resourcesPath +"/edit16.png\" alt=\"" + bundle.getString("edit") + "\"/></a>"
                            + "&nbsp;&nbsp;<a href=\"/delete"+ page +"?id="+ r.getId() +"&output=html\"><img src=\""+ resourcesPath +"/delete16.png\" alt=\"" + bundle.getString("delete") + "\"/></a>&nbsp;"
                            + "</td>");
                    out.println("<td class=\"search\"><a href=\"findReply?id=" + r.getId() + "&output=html\">" + r.getId() + "</a></td>");
                    // Content over 50 characters is cut to its first 49 plus "...", so a
                    // 60-character text shows 49 characters and one of exactly 50 is shown whole.
                    if(r.getContent().length() > 50) {
                        out.println("<td class=\"search\">" + escapeHtml(r.getContent().substring(0, 49)) + "... </td>");
                    } else {
                        out.println("<td class=\"search\">" + escapeHtml(r.getContent()) + "</td>");
                    }
                    // A record with no sourceid gets an empty sender cell; otherwise the cell
                    // links to findContact with that sender's id and shows its toString, escaped.
                    if(r.getSourceid() != null) {
                        out.println("<td class=\"search\"><a href=\"findContact?id=" + r.getSourceid().getId() + "&output=html\">" + escapeHtml(String.valueOf(r.getSourceid())) + "</a></td>");
                    } else {
                        out.println("<td class=\"search\"></td>");
                    }
                    // The Odbiorca column shows simid as text, and String.valueOf prints "null" if
                    // it is missing.
                    out.println("<td class=\"search\">" + escapeHtml(String.valueOf(r.getSimid())) + "</td>");
                    // The received date uses the same DateFormat.getDefault() format as the filter
                    // fields.
                    out.println("<td class=\"search\">" + DateFormat.getDefault().format(r.getEntrydate()) + "</td>");
                    out.println("</tr>");
                    i++;
                }
                // The footer row repeats the disabled bulk delete button beside the arrow image.
                out.println("<tr>");
                out.println("<td class=\"search\">&nbsp;&nbsp;<img src=\""+ resourcesPath +"/arrow3.png\" alt=\"\"/>"
                        + "&nbsp;<input disabled id=\"deleteAll2\" type=\"image\" src=\""+ resourcesPath +"/delete16.png\" alt=\"Skasuj\" />&nbsp;"
                        + "</td>");
                out.println("</tr>");
                out.println("</table>");
                out.println("</form>");
            }
        }
    }
    
    // This page shows no top menu
    @Override
    protected void topMenuHTML(HttpServletRequest request, PrintWriter out) throws IOException {
        
    }

    // Escapes text written into HTML element content and attribute values
    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
