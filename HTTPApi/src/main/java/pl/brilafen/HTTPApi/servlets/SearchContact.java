/*
 * Renders the contact search page. It shows a filter form for id, name or phone text, groups, sort
 * field and direction, and after the form is submitted it adds a table of matching contacts with
 * selection, edit and delete controls. contentHTML reads every filter through Util and writes the
 * form pre-filled with those values. It then prints the message area through messageHTML, and only
 * after that queries ContactsDBManagement.getContactsFromDB with the same values. The results sit
 * in a second form that posts checked ids to a delete address built from the inherited page field,
 * and filter values and entity names pass through escapeHtml before output.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.ContactToGroup;
import pl.brilafen.Jpa.contacts.Contactgroup;

public class SearchContact extends Search {

    /**
     * Contact.class.getSimpleName() gives "Contact", so renaming the entity class changes the
     * string handed to Search.
     */
    public SearchContact() {
        super(Contact.class.getSimpleName());
    }

    @Override
    protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
        // Each filter is read through Util.getRequestValue with the page and an empty-string
        // default, and the later equals calls and value attributes rely on that string.
        String objectId = (String) Util.getRequestValue(request, "objectId", page, String.class, "");
        String search = (String) Util.getRequestValue(request, "search", page, String.class, "");
        String[] groups = Util.getRequestValues(request, "groups", page);
        String sortBy = (String) Util.getRequestValue(request, "sortBy", page, String.class, "");
        // The value comes back as an Object, so it is turned into text and parsed: only "true" in
        // any letter case gives true, and anything else, including the false default, gives false.
        boolean desc = Boolean.parseBoolean(Util.getRequestValue(request, "desc", page, Boolean.class, false) + "");
        String submitted = (String) Util.getRequestValue(request, "submitted", page, String.class, "");
        
        out.println("<form action=\"searchContact?output=html\" method=\"post\">");
        out.println("<table>");
        out.println("<tr>"
                + "<th colspan=\"2\">Filtr</th>"
                + "<tr>");
        
        out.println("<tr>"
                + "<td class=\"left\">Id:</td>"
                + "<td><input type=\"text\" class=\"inputext\" name=\"objectId\" size=\"10\" value=\"" + escapeHtml(objectId) + "\"/></td>"
                + "</tr>");
        
        out.println("<tr>"
                + "<td class=\"left\">Imię/Nazwisko/Numer telefonu:</td>"
                + "<td><input type=\"text\" class=\"inputext\" name=\"search\" size=\"49\" value=\"" + escapeHtml(search) + "\"/></td>"
                + "</tr>");
        
        out.println("<tr>"
                + "<td class=\"left\">Grupy:</td>"
                + "<td>");
        String output = "<select name=\"groups\" multiple size=\"5\" style=\"width:200px\">";
        List<Contactgroup> cgList = new ArrayList<Contactgroup>();
        // A group labelled from the bundle key notAssigned is built here only for this list, with
        // id -12 and the temp flag, and is put first so it is the top option; choosing it sends
        // "-12" among the groups.
        Contactgroup cgNew = new Contactgroup(ResourceBundle.getBundle("pl/brilafen/ContactsView/Bundle").getString("notAssigned"));
        cgNew.setEntrydate(new Date());
        cgNew.setId(-12);
        cgNew.setTemp(true);
        cgList.add(cgNew);
        cgList.addAll(ContactsDBManagement.getInstance().findContactgroupEntities());
        // An option is preselected when any submitted groups value equals the group's id as text
        // (id 7 matches "7"), so the list keeps its selection after posting.
        for(Contactgroup cgTemp : cgList) {
            boolean selected = false;
            for(String group : groups) {
                if(group.equals(cgTemp.getId() + "")) {
                    selected = true;
                    break;
                }
            }
            // The option label is the group's toString, escaped.
            output += "<option value=\"" + cgTemp.getId() + "\" " + (selected ? "selected" : "") + ">" + escapeHtml(String.valueOf(cgTemp)) + "</option>";
        }
        output += "</select>";
        out.println(output
                + "</td>"
                + "</tr>");
        
        out.println("<tr class=\"sort\">"
                + "<td class=\"left\"><b>Sortownanie:</b> </td>"
                + "<td>");
        out.println("<select name=\"sortBy\">");
        // Each option is marked selected when it equals sortBy; with an empty sortBy none is
        // marked and the browser shows the first one, Id.
        out.println("<option value=\"id\" " + (sortBy.equals("id") ? "selected" : "") + ">Id</option>");
        out.println("<option value=\"firstname\" " + (sortBy.equals("firstname") ? "selected" : "") + ">Imię</option>");
        out.println("<option value=\"surname\" " + (sortBy.equals("surname") ? "selected" : "") + ">Nazwisko</option>");
        out.println("<option value=\"phonenumber\" " + (sortBy.equals("phonenumber") ? "selected" : "") + ">Numer telefonu</option>");
        out.println("</select>");
        // The hidden desc=false follows the checkbox so the request still carries a desc value
        // when the box is unchecked; a checked box sends both values, true first in document
        // order.
        out.println("<input type=\"checkbox\" name=\"desc\" value=\"true\" " + (desc ? "checked=\"checked\"" : "") + "/>"
                + "<input type=\"hidden\" name=\"desc\" value=\"false\"/>"
                + "<i>malejąco</i>");
        // The submit button is itself named submitted, so pressing it sets the parameter that
        // starts the search below; its label reads Odśwież once a search has run and Szukaj
        // before.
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
        
        // Messages are printed between the filter form and the results.
        messageHTML(request, out);
        
        // The first visit queries nothing; the search runs only when submitted is non-empty, with
        // the same filter values the form echoes.
        if(!submitted.equals("")) {
            List<Contact> cList = ContactsDBManagement.getInstance().getContactsFromDB(objectId, search, groups, sortBy, desc);
            if(cList.isEmpty()) {
                out.println("<p class=\"noResult\">Brak wyników wyszukiwania</p>");
            } else {
                // The count is followed by the word Util.getWord picks for that number.
                out.println("<p class=\"resultReady\">Znaleziono " + cList.size() + Util.getWord(cList.size()) + "</p>");
                out.println("<form name\"listForm\" id=\"listForm\" action=\"delete" + page + "?output=html\" method=\"post\">");
                out.println("<table>");
                // Header row: the select-all checkbox calls the page script toggle on listForm,
                // and the bulk delete image deleteAll1 starts disabled, like deleteAll2 in the
                // footer row.
                out.println("<tr>"
                        + "<td width=\"80\" class=\"search\">&nbsp;<input type=\"checkbox\" name=\"selectAll\" value=\"\" onclick=\"toggle('listForm', this)\"/><input type=\"hidden\" name=\"\" value=\"\"/>"
                        + "&nbsp;&nbsp;<a href=\"/add"+ page +"?output=html\"><img src=\""+ resourcesPath +"/add16.png\" alt=\"" + bundle.getString("add") + "\"/></a>"
                        + "&nbsp;&nbsp;<input disabled id=\"deleteAll1\" type=\"image\" src=\""+ resourcesPath +"/delete16.png\" alt=\"Skasuj\" />&nbsp;"
                        + "</td>"
                        + "<th width=\"50\">Id</th>"
                        + "<th width=\"150\">Imię</th>"
                        + "<th width=\"200\">Nazwisko</th>"
                        + "<th width=\"150\">Numer telefonu</th>"
                        + "<th width=\"300\">Grupy</th>");

                // i numbers the rows from 0 so each checkbox gets its own ids[i] name.
                int i = 0;
                for(Contact c : cList) {
                    out.println("<tr>");
                    // Each checkbox is paired with a hidden ids[i] of 0, so every row submits a
                    // value: an unchecked row sends only 0, a checked one sends its contact id
                    // followed by 0.
                    out.println("<td class=\"search\">&nbsp;"
                            + "<input type=\"checkbox\" name=\"ids[" + i + "]\" value=\"" + c.getId() + "\" onclick=\"checkCanDeleteChoosen('listForm')\"/>"
                            + "<input type=\"hidden\" name=\"ids["+ i +"]\" value=\"0\"/>"
                            + "&nbsp;&nbsp;<a href=\"/edit"+ page +"?id="+ c.getId() +"&output=html\"><img src=\""+ resourcesPath +"/edit16.png\" alt=\"" + bundle.getString("edit") + "\"/></a>"
                            + "&nbsp;&nbsp;<a href=\"/delete"+ page +"?id="+ c.getId() +"&output=html\"><img src=\""+ resourcesPath +"/delete16.png\" alt=\"" + bundle.getString("delete") + "\"/></a>&nbsp;"
                            + "</td>");
                    out.println("<td class=\"search\"><a href=\"findContact?id=" + c.getId() + "&output=html\">" + c.getId() + "</a></td>");
                    out.println("<td class=\"search\">" + escapeHtml(String.valueOf(c.getFirstname())) + "</td>");
                    out.println("<td class=\"search\">" + escapeHtml(String.valueOf(c.getSurname())) + "</td>");
                    out.println("<td class=\"search\">" + escapeHtml(String.valueOf(c.getPhonenumber())) + "</td>");
                    // Group names become links to findContactgroup, with ", " added while more
                    // membership entries follow; entries with no group get no link.
                    String str = "";
                    Iterator<ContactToGroup> it = c.getCtgList().iterator();
                    while(it.hasNext()) {
                        ContactToGroup ctg = it.next();
                        if(ctg.getGroup() != null) {
                            str += "<a href=\"/findContactgroup?id=" + ctg.getGroup().getId() + "&output=html\">" + escapeHtml(String.valueOf(ctg.getGroup())) + "</a>";
                            if(it.hasNext())
                                str += ", ";
                        }
                    }
                    out.println("<td class=\"search\">" + str + "</td>");
                    out.println("</tr>");
                    i++;
                }
                // The footer row repeats the disabled bulk delete button beside the arrow image.
                out.println("<tr>");
                out.println("<td class=\"search\">&nbsp;&nbsp;<img src=\""+ resourcesPath +"/arrow3.png\" alt=\"\"/>"
                        + "&nbsp;<input disabled id=\"deleteAll2\" type=\"image\" src=\""+ resourcesPath +"/delete16.png\" alt=\"Skasuj\"/>&nbsp;"
                        + "</td>");
                out.println("</tr>");
                out.println("</table>");
                out.println("</form>");
            }
        }
    }

    // Escapes text written into HTML element content and attribute values
    private static String escapeHtml(String text) {
        // & must be replaced first. Otherwise the entities made by the later replacements would be
        // escaped again: "<" would become "&amp;lt;" instead of "&lt;". Apostrophes are left
        // unchanged, so output must go inside double-quoted attributes, as every caller here does.
        // A null argument throws.
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
