/*
 * Renders one entity property, picked by its key, as read-only HTML for a find page. Lists become
 * links to the matching find pages, and coded numbers become bundle labels. Dates go through the
 * per-thread DateFormat formatters, and free text is escaped. This needs no database access, and
 * any unmatched key falls back to the value's plain text.
 */
package pl.brilafen.HTTPApi.servlets.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import pl.brilafen.Jpa.contacts.ContactToGroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.Jpa.terminals.Sim;

public class PrimitiveTypeFind {

    protected static ResourceBundle bundle = ResourceBundle.getBundle("pl/brilafen/HTTPApi/servlets/Bundle");

    /**
     * The fallback converts the value by string concatenation, so a null value gives "null".
     */
    public static String getPrimitiveType(String key, Object value) throws IOException {
        if (key.equals("contacts")) {
            List<ContactToGroup> ctgList = (List) value;
            String str = "";
            Iterator<ContactToGroup> iterator = ctgList.iterator();
            while (iterator.hasNext()) {
                ContactToGroup ctg = iterator.next();
                str += "<a href=\"/findContact?id=" + ctg.getContact().getId() + "&output=html\">" + escapeHtml(ctg.getContact()) + "</a>";
                if (iterator.hasNext()) {
                    str += ", ";
                }
            }
            return str;
        }
        if (key.equals("gender")) {
            // 1 maps to male and 2 to female. 0 or any other integer shows the undefined label,
            // while text that is not a number throws NumberFormatException.
            int valueInt = Integer.parseInt(value + "");
            switch (valueInt) {
                case 1:
                    return bundle.getString("male");
                case 2:
                    return bundle.getString("female");
            }
            return bundle.getString("undefined");
        }
        if (key.equals("groups")) {
            List<ContactToGroup> ctgList = (List) value;
            String str = "";
            Iterator<ContactToGroup> iterator = ctgList.iterator();
            while (iterator.hasNext()) {
                ContactToGroup ctg = iterator.next();
                // Links that have no group are left out entirely.
                if (ctg.getGroup() != null) {
                    str += "<a href=\"/findContactgroup?id=" + ctg.getGroup().getId() + "&output=html\">" + escapeHtml(ctg.getGroup()) + "</a>";
                    if (iterator.hasNext()) {
                        str += ", ";
                    }
                }
            }
            return str;
        }

        if (key.equals("content")) {
            return escapeHtml(value) + "<br><br><br>";
        }

        if (key.equals("comment")) {
            return escapeHtml(value) + "<br><br>";
        }

        if (key.equals("priority")) {
            // After the shift, 0 (priority 1) is high and 2 (priority 3) is low. 1 and every other
            // number show as normal.
            int valueInt = Integer.parseInt(value + "") - 1;
            switch (valueInt) {
                case 0:
                    return bundle.getString("high");
                case 2:
                    return bundle.getString("low");
            }
            return bundle.getString("normal");
        }

        if (key.equals("sender")) {
            Sim sim = (Sim) value;
            // An id of 1 shows the fixed label instead of the Sim's own text. The value must not
            // be null, or getId throws NullPointerException.
            if (sim.getId() == 1) {
                return "wysyłanie ze wszystkich";
            } else {
                return escapeHtml(value.toString());
            }
        }

        if (key.equals("replies")) {
            List<Receiver> rList = (List) value;
            String str = "";
            Iterator<Receiver> iterator = rList.iterator();
            while (iterator.hasNext()) {
                Receiver r = iterator.next();
                // Each reply links to its find page by id, followed by its escaped content in
                // parentheses, with blank lines between replies.
                str += "<a href=\"/findReply?id=" + r.getId() + "&output=html\">" + r.getId() + "</a> (" + escapeHtml(r.getContent()) + ")";
                if (iterator.hasNext()) {
                    str += "<br><br>";
                }
            }
            return str;

        }

        if (key.equals("entrydate")) {
            // A Date comes out as, for example, "05-03-2021 10:00:00". SimpleDateFormat.format
            // accepts a Date or a Number of milliseconds; anything else throws
            // IllegalArgumentException.
            return DateFormat.getDefault().format(value);
        }

        if (key.equals("senttime")) {
            return DateFormat.getDefault().format(value);
        }

        if (key.equals("propagationtimefrom") || key.equals("propagationtimeto")) {
            // The bounds of the propagation window are shown as time only or date only, each with
            // the matching thread-local formatter.
            return DateFormat.getTime().format(value);
        }

        if (key.equals("propagationdatefrom") || key.equals("propagationdateto")) {
            return DateFormat.getDate().format(value);
        }

        if (key.equals("subtasks")) {
            List<Ordersdet> odList = (List) value;
            String str = "";
            Iterator<Ordersdet> iterator = odList.iterator();
            while (iterator.hasNext()) {
                Ordersdet od = iterator.next();
                // Styling is the same as on the edit page: error first, then sent, otherwise
                // plain.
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

        return value + "";
    }

    /**
     * Escapes the same characters as the edit renderer; null prints as "null".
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
