/*
 * Renders one entity property, picked by its key, as an HTML fragment for an edit page. Contacts
 * and subtasks become link lists, and gender, groups, priority and sender become select boxes.
 * Content and comment become text areas. Labels come from the resource bundle, and the group and
 * sender options are loaded through the contacts and terminals database managers. Any other key
 * gives null.
 */
package pl.brilafen.HTTPApi.servlets.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.Jpa.contacts.ContactToGroup;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

public class PrimitiveTypeEdit {

    /**
     * The labels undefined, male, female, low, normal and high must exist in this bundle, or
     * getString throws MissingResourceException.
     */
    protected static ResourceBundle bundle = ResourceBundle.getBundle("pl/brilafen/HTTPApi/servlets/Bundle");

    /**
     * The value must match what the key expects: a ContactToGroup list, an Ordersdet list, a Sim,
     * or something whose text is an integer. A mismatch throws ClassCastException or
     * NumberFormatException. Contact links point to the edit page.
     */
    public static String getPrimitiveType(String key, Object value) throws IOException {
        if (key.equals("contacts")) {
            List<ContactToGroup> ctgList = (List) value;
            String str = "";
            Iterator<ContactToGroup> iterator = ctgList.iterator();
            while (iterator.hasNext()) {
                ContactToGroup ctg = iterator.next();
                str += "<a href=\"/editContact?id=" + ctg.getContact().getId() + "&output=html\">" + escapeHtml(ctg.getContact()) + "</a>";
                // The separator is added only when another item follows, so three contacts give
                // "a, b, c" with no trailing comma.
                if (iterator.hasNext()) {
                    str += ", ";
                }
            }
            return str;
        }
        if (key.equals("gender")) {
            String[] selected = {"", "", ""};
            // Gender is 0, 1 or 2 and is used directly as the index into selected; for example, 2
            // marks the female option. Any other number throws ArrayIndexOutOfBoundsException.
            int valueInt = Integer.parseInt(value + "");
            selected[valueInt] = "selected";
            String output = "";
            output += "<select name=\"" + key + "\">";

            output += "<option value=\"0\" " + selected[0] + ">" + bundle.getString("undefined") + "</option>";
            output += "<option value=\"1\" " + selected[1] + ">" + bundle.getString("male") + "</option>";
            output += "<option value=\"2\" " + selected[2] + ">" + bundle.getString("female") + "</option>";

            output += "</select>";
            return output;

        }
        if (key.equals("groups")) {
            List<ContactToGroup> ctgList = (List) value;
            boolean found;
            String output = "";
            output += "<select name=\"" + key + "\" multiple size=\"5\" style=\"width:200px\">";
            // Every group in the database becomes an option. A group is preselected when one of
            // the contact's links points to that same object, because == compares references, not
            // ids.
            for (Contactgroup cgTemp : ContactsDBManagement.getInstance().findContactgroupEntities()) {
                found = false;
                for (ContactToGroup ctg : ctgList) {
                    if (ctg.getGroup() == cgTemp) {
                        output += "<option value=\"" + cgTemp.getId() + "\" selected>" + escapeHtml(cgTemp) + "</option>";
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    output += "<option value=\"" + cgTemp.getId() + "\">" + escapeHtml(cgTemp) + "</option>";
                }
            }
            output += "</select>";
            return output;

        }

        if (key.equals("content")) {
            return "<textarea name=\"" + key + "\" rows=\"4\" cols=\"40\" value=\"" + escapeHtml(value) + "\">" + escapeHtml(value) + "</textarea>";
        }

        if (key.equals("comment")) {
            return "<textarea name=\"" + key + "\" rows=\"4\" cols=\"40\" value=\"" + escapeHtml(value) + "\">" + escapeHtml(value) + "</textarea>";
        }

        if (key.equals("priority")) {
            String[] selected = {"", "", ""};
            // Priority 1 to 3 is shifted to index 0 to 2. Options are listed from low to high, so
            // priority 3 gives index 2, which selects the low option. Values outside 1 to 3 throw
            // ArrayIndexOutOfBoundsException.
            int valueInt = Integer.parseInt(value + "") - 1;
            selected[valueInt] = "selected";
            String output = "";
            output += "<select name=\"" + key + "\">";
            output += "<option value=\"3\" " + selected[2] + ">" + bundle.getString("low") + "</option>";
            output += "<option value=\"2\" " + selected[1] + ">" + bundle.getString("normal") + "</option>";
            output += "<option value=\"1\" " + selected[0] + ">" + bundle.getString("high") + "</option>";
            output += "</select>";
            return output;
        }

        if (key.equals("sender")) {
            Sim sim = (Sim) value;
            String output = "";
            output += "<select name=\"" + key + "\">";
            // The label starts as this fixed text and is replaced by the Sim's toString only when
            // the id is above 1. A Sim with id 1 or less keeps whatever label is current at that
            // point.
            String label = "wysyłanie ze wszystkich";
            List<Sim> sList = TerminalsDBManagement.getInstance().getSimsFromDB();
            for (Sim simTemp : sList) {
                if (simTemp.getId() > 1) {
                    label = simTemp.toString();
                }
                // As with groups, the current sender is matched by reference, so only the
                // identical Sim instance is selected.
                if (simTemp == sim) {
                    output += "<option value=\"" + simTemp.getId() + "\" selected>" + escapeHtml(label) + "</option>";

                } else {
                    output += "<option value=\"" + simTemp.getId() + "\">" + escapeHtml(label) + "</option>";
                }
            }
            output += "</select>";
            return output;
        }

        if (key.equals("subtasks")) {
            List<Ordersdet> odList = (List) value;
            String str = "";
            Iterator<Ordersdet> iterator = odList.iterator();
            while (iterator.hasNext()) {
                Ordersdet od = iterator.next();
                // Error is checked before sent, so a subtask with both flags gets the error class.
                // A subtask with neither flag gets an unstyled link showing its id.
                if (od.isError()) {
                    str += "<a class=\"error\" href=\"/findSubtask?id=" + od.getId() + "&output=html\">" + od.getId() + "</a>";
                } else if (od.isSent()) {
                    str += "<a class=\"sent\" href=\"/findSubtask?id=" + od.getId() + "&output=html\">" + od.getId() + "</a>";
                } else {
                    str += "<a href=\"/findSubtask?id=" + od.getId() + "&output=html\">" + od.getId() + "</a>";
                }
                if (iterator.hasNext()) {
                    str += ", ";
                }
            }
            return str;
        }

        return null;
    }

    /**
     * Replaces the five HTML-significant characters, so the result fits both element text and
     * quoted attribute values. A null value becomes the text "null" through String.valueOf.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
