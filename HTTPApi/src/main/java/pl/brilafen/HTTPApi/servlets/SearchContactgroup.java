/*
 * Renders the contact group list page: it loads all groups from ContactsDBManagement without any
 * filter form, prints the message area, and then shows either a no-results note or a table whose
 * rows carry select, edit and delete controls. The table sits in a form posting to a delete
 * address built from the inherited page field, and group names pass through escapeHtml.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.Jpa.contacts.Contactgroup;

public class SearchContactgroup extends Search {

    public SearchContactgroup() {
        // Passes the entity's simple name, "Contactgroup", to Search.
        super(Contactgroup.class.getSimpleName());
    }

    @Override
    protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
        // Every stored group is fetched on each request with no paging or filtering, so the table
        // grows with the number of groups.
        List<Contactgroup> cgList = ContactsDBManagement.getInstance().findContactgroupEntities();
        
        // The message area comes before the result count and table.
        messageHTML(request, out);
        
        if(cgList.isEmpty()) {
            out.println("<p class=\"noResult\">Brak wyników wyszukiwania</p>");
        } else {
            out.println("<p class=\"resultReady\">Znaleziono " + cgList.size() + Util.getWord(cgList.size()) + "</p>");
            // The result form posts to "delete" plus the inherited page value, and checked rows
            // reach it as ids[i] entries.
            out.println("<form name\"listForm\" id=\"listForm\" action=\"delete" + page + "?output=html\" method=\"post\">");
            out.println("<table>");
            out.println("<tr>"
                    + "<td width=\"80\" class=\"search\">&nbsp;<input type=\"checkbox\" name=\"selectAll\" value=\"\" onclick=\"toggle('listForm', this)\"/><input type=\"hidden\" name=\"\" value=\"\"/>"
                    + "&nbsp;&nbsp;<a href=\"/add"+ page +"?output=html\"><img src=\""+ resourcesPath +"/add16.png\" alt=\"" + bundle.getString("add") + "\"/></a>"
                    + "&nbsp;&nbsp;<input disabled id=\"deleteAll1\" type=\"image\" src=\""+ resourcesPath +"/delete16.png\" alt=\"Skasuj\" />&nbsp;"
                    + "</td>"
                    + "<th width=\"50\">Id</th>"
                    + "<th width=\"370\">Nazwa</th>");
            
            // i gives each row its own ids[i] name, and the hidden ids[i]=0 beside each checkbox
            // means unchecked rows still submit 0.
            int i = 0;
            for(Contactgroup cg : cgList) {
                out.println("<tr>");
                out.println("<td class=\"search\">&nbsp;"
                        + "<input type=\"checkbox\" name=\"ids[" + i + "]\" value=\"" + cg.getId() + "\" onclick=\"checkCanDeleteChoosen('listForm')\"/>"
                        + "<input type=\"hidden\" name=\"ids["+ i +"]\" value=\"0\"/>"
                        + "&nbsp;&nbsp;<a href=\"/edit"+ page +"?id="+ cg.getId() +"&output=html\"><img src=\""+ resourcesPath +"/edit16.png\" alt=\"" + bundle.getString("edit") + "\"/></a>"
                        + "&nbsp;&nbsp;<a href=\"/delete"+ page +"?id="+ cg.getId() +"&output=html\"><img src=\""+ resourcesPath +"/delete16.png\" alt=\"" + bundle.getString("delete") + "\"/></a>&nbsp;"
                        + "</td>");
                // The id cell links to findContactgroup for that group.
                out.println("<td class=\"search\"><a href=\"findContactgroup?id=" + cg.getId() + "&output=html\">" + cg.getId() + "</a></td>");
                // String.valueOf turns a null name into the text "null" before escaping, so a
                // group without a name shows that word instead of throwing.
                out.println("<td class=\"search\">" + escapeHtml(String.valueOf(cg.getGroupname())) + "</td>");
                out.println("</tr>");
                i++;
            }
            out.println("<tr>");
            out.println("<td class=\"search\">&nbsp;&nbsp;<img src=\""+ resourcesPath +"/arrow3.png\" alt=\"\"/>"
                        + "&nbsp;<input disabled id=\"deleteAll2\" type=\"image\" src=\""+ resourcesPath +"/delete16.png\" alt=\"Skasuj\" />&nbsp;"
                        + "</td>");
            out.println("</tr>");
            out.println("</table>");
            out.println("</form>");
        }
    }

    // Escapes text written into HTML element content and attribute values
    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
