/*
 * Deletion page and endpoint for one or more objects. initialize reads a comma-separated "id", or
 * else the indexed ids[0], ids[1] and so on, and looks each id up. The HTML view shows a
 * confirmation form that posts the same ids back, with "yes" deleting and redirecting and "no"
 * returning to search. The JSON view deletes at once. The default delete handles orders pages, and
 * the contact subclasses override it.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.ContactsView.Actions.DeleteContactsPanel;
import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.Status;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.Jpa.interfaces.OrderRemovable;
import pl.brilafen.OrdersView.Actions.DeleteRemovableAction;

public class Delete extends BaseObject {


  /**
   * Parallel arrays of equal length; objects[i] is null where ids[i] is not positive or no row was
   * found.
   */
  protected int[] ids;
  protected Object[] objects;


  /////////////////////////
  // Konstruktor

  public Delete(String page) {
    super(page);
    this.type = "delete";
  }

  /////////////////////////
  // Inicjalizacja

  /**
   * Metoda inicjalizuje wybrane identyfikatory i obiekty
   *
   * @param request
   * @param response
   * @return true jeśli sukces, w innym wypadku false
   * @throws IOException
   */
  @Override
  protected boolean initialize(HttpServletRequest request, HttpServletResponse response) throws IOException {
    String stringId = request.getParameter("id");
    // With no "id", indexed parameters are joined. ids[0]=3, ids[1]=0, ids[2]=7 gives "3,7," and
    // then "3,7", with zeros skipped.
    if (stringId == null) {
      stringId = "";
      int i = 0;
      while (true) {
        String stringIds = request.getParameter("ids[" + i + "]");
        // Reading stops at the first missing index, so ids[2] is ignored when ids[1] is absent.
        if (stringIds == null) {
          if (i == 0)
            return false;
          if (stringId.endsWith(","))
            stringId = stringId.substring(0, stringId.length() - 1);
          break;
        } else {
          if (stringIds.equals("0")) {
            i++;
            continue;
          }
          stringId = stringId + stringIds + ",";
          i++;
        }
      }
    }
    // When every indexed value is "0", the string stays empty. It then splits to one blank entry,
    // parses to -1, and initialize returns false.
    String[] idsString = stringId.split(",");
    ids = new int[idsString.length];
    objects = new Object[idsString.length];

    for (int i = 0; i < ids.length; i = i + 1) {
      try {
        ids[i] = Integer.parseInt(idsString[i]);
        if (ids[i] > 0) {
          objects[i] = initializeFind(ids[i]);
        }
      } catch (NumberFormatException nfe) {
        // An unparsable entry becomes -1 and is still echoed in the form's action URL.
        ids[i] = -1;
      }
    }

    // A single positive id is enough, even if its lookup found nothing.
    for (int i = 0; i < ids.length; i = i + 1)
      if (ids[i] > 0) {
        return true;
      }

    return false;
  }

  //////////////////////////////////////////////
  // Edycja
  protected boolean delete(HttpServletRequest request) {
    // Only the Task, Subtask and Reply pages delete here; any other page returns false unless a
    // subclass overrides this.
    if (page.equals("Task") || page.equals("Subtask") || page.equals("Reply")) {
      List<OrderRemovable> list = new ArrayList<OrderRemovable>();
      for (Object objectTemp : objects) {
        list.add((OrderRemovable) objectTemp);
      }
      DeleteRemovableAction dra = new DeleteRemovableAction(list);
      dra.setSilent(true);
      dra.actionPerformed(null);
      return true;
    }
    return false;
  }

  /**
   * Metoda zwraca tablice pol do pominiecia przy serializacji.
   *
   * @return
   */
  protected String[] getExclusion() {
    // Exclusion list for the JSON reply; null here.
    return null;
  }

  /////////////////////////
  // HTML
  /////////////////////////

  @Override
  protected String titleHTML(HttpServletRequest request) {
    // The title carries no object name because several objects may be listed.
    return bundle.getString(type + "1");
  }

  /**
   * Left empty, so the delete page shows no breadcrumb.
   */
  @Override
  protected void pathHTML(HttpServletRequest request, PrintWriter out) throws IOException {
  }

  @Override
  protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    // The confirmation form posts back to this same page, carrying the ids, with "yes" or "no" as
    // the submit name.
    if (request.getParameter("yes") != null) {
      delete(request);
      redirectHTML(response);
    } else if (request.getParameter("no") != null) {
      response.sendRedirect("/search" + page + "?output=html");
    } else {
      // Rebuilds the id list for the action URL, for example "deleteTask?id=3,7&output=html".
      out.print("<form action=\"delete" + page + "?id=");
      for (int i = 0; i < ids.length; i = i + 1) {
        if (i == ids.length - 1)
          out.print(ids[i]);
        else
          out.print(ids[i] + ",");
      }
      out.println("&output=html\" method=\"post\">");
      out.println("<table class=\"question\">");
      out.println("<tr><th>Pytanie</th></tr>");
      out.println("<tr><td class=\"delete\"><p class=\"question\">Skasować następujące wiersze?</p><ul>");

      int i;
      // Lists at most the first ten entries; entries whose lookup failed are skipped but still
      // count toward the ten.
      for (i = 0; i < ids.length && i <= 9; i = i + 1) {
        if (objects[i] != null) {
          out.println("<li><a href=\"find" + page + "?id=" + ids[i] + "&output=html\">" + escapeHtml(objects[i]) + "</a></li>");
        }
      }
      // After the loop i is min(length, 10), so 14 ids print "... oraz 4 kolejnych."
      if (i < ids.length) {
        out.println("<p>... oraz " + (ids.length - i) + " kolejnych.</p>");
      }
      out.println("</ul>");
      optionsHTML(request, out);
      out.println("</td></tr>");
      out.println("<tr><td class=\"left \"><input type=\"submit\" name=\"yes\" value=\"Tak\"/>&nbsp;<input type=\"submit\" name=\"no\" value=\"Nie\"/></td></tr>");
      out.println("</table>");
      out.println("</form>");
    }
  }

  protected void redirectHTML(HttpServletResponse response) throws IOException {
    response.sendRedirect("/search" + page + "?output=html&message=" + URLEncoder.encode("Wpis usunięty", "UTF-8"));
  }

  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  protected void optionsHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    // The deletion mode radios appear only for contact pages. The "option" parameter preselects
    // one, and RESTRICT is the default.
    if (page.equals("Contact") || page.equals("Contactgroup")) {
      Integer option = (Integer) Util.getRequestValue(request, "option", "", Integer.class, DeleteContactsPanel.RESTRICT);

      out.println("<p class=\"question\">");
      out.println("<input type=\"radio\" name=\"option\" value=\"" + DeleteContactsPanel.RESTRICT + "\" " + (option.intValue() == DeleteContactsPanel.RESTRICT ? "checked" : "") + ">" + bundle.getString("DeleteContactsPanel.jRadioButton3.text") + "<br>");
      out.println("<input type=\"radio\" name=\"option\" value=\"" + DeleteContactsPanel.UNLINK + "\" " + (option.intValue() == DeleteContactsPanel.UNLINK ? "checked" : "") + ">" + bundle.getString("DeleteContactsPanel.jRadioButton2.text") + "<br>");
      out.println("<input type=\"radio\" name=\"option\" value=\"" + DeleteContactsPanel.CASCADE + "\" " + (option.intValue() == DeleteContactsPanel.CASCADE ? "checked" : "") + ">" + bundle.getString("DeleteContactsPanel.jRadioButton1.text") + "<br>");
      out.println("</p>");
    }
  }

  //////////////////////////////////////////

  @Override
  protected void contentJSON(HttpServletRequest request, PrintWriter out) {
    Gson gson = InnerJsonBuilder.getGsonBuilder(getExclusion(), null);
    try {
      // Deletes without any confirmation step; a false from delete is reported as "not deleted".
      if (delete(request))
        gson.toJson(new Status("deleted succefully"), out);
      else
        gson.toJson(new Status("not deleted"), out);
    } catch (Exception e) {
      gson.toJson(new Status("unexpected error"), out);
    }
  }


}
