/*
 * Base for pages that act on one stored object chosen by the "id" request parameter. initialize
 * parses the id and looks it up through the finder matching page. The HTML and JSON hooks turn a
 * failure into a /noContent redirect or a Status message. The class also holds the view flags and
 * the value-formatting and HTML-escaping helpers shared by subclasses. Exclusion hooks return null
 * here.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.HTTPApi.servlets.util.DateFormat;
import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.Status;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

public class BaseObject extends Base {

  /**
   * Stays -1 when the id parameter is missing or not a number.
   */
  protected int id = -1;


  /**
   * Found or created object; an instance field, so it carries the state of the request being
   * served.
   */
  protected Object object;

  /////////////////////////
  // View properties
  protected String page;

  /**
   * View flags, all true by default; Add turns several of them off.
   */
  protected boolean editable = true;
  protected boolean deletable = true;
  protected boolean addable = true;
  protected boolean toJson = true;

  /////////////////////////
  // Konstruktor

  public BaseObject(String page) {
    this.page = page;
  }

  /////////////////////////
  // Inicjalizacja

  /**
   * Sprawdzenie id w bazie
   *
   * @param id wybrane id
   * @return
   */
  protected Object initializeFind(int id) {
    // page selects the store and finder; an unknown page yields null, so initialize fails.
    if (page.equals("Task"))
      return OrdersDBManagement.getInstance().findOhById(id);
    if (page.equals("Subtask"))
      return OrdersDBManagement.getInstance().findOdById(id);
    if (page.equals("Reply"))
      return OrdersDBManagement.getInstance().findRById(id);
    if (page.equals("Contact"))
      return ContactsDBManagement.getInstance().findCById(id);
    if (page.equals("Contactgroup"))
      return ContactsDBManagement.getInstance().findCgById(id);

    return null;
  }

  /**
   * Metoda inicjalizuje id
   *
   * @param request
   * @param response
   * @return true jeśli sukces, w innym wypadku false
   * @throws IOException
   */
  @Override
  protected boolean initialize(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // Missing id becomes "", which fails to parse and leaves id at -1.
    String stringId = request.getParameter("id");
    if (stringId == null)
      stringId = "";
    object = null;
    try {
      id = Integer.parseInt(stringId);
      // Ids of 0 or below skip the lookup. For example, "id=0" sets id to 0 but leaves object
      // null, and initialize returns false.
      if (id > 0) {
        object = initializeFind(id);
      }
    } catch (NumberFormatException nfe) {
      id = -1;
    }
    // Both checks must pass: "id=abc" gives -1, and "id=5" with no stored row gives a null object.
    if (object != null && id >= 0) {
      return true;
    }

    return false;
  }

  @Override
  protected void initializeHTML(HttpServletRequest request, HttpServletResponse response) throws IOException {
    initialized = initialize(request, response);
    if (!initialized)
      response.sendRedirect("/noContent");

  }

  @Override
  protected void initializeJSON(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    initialized = initialize(request, response);
    if (!initialized) {
      Gson gson = InnerJsonBuilder.getGsonBuilder(null, null);
      // The id check comes first, so a bad id is reported as invalid rather than missing.
      if (id <= 0)
        gson.toJson(new Status("invalid id parameter"), out);
      else if (object == null)
        gson.toJson(new Status("id not exists"), out);
    }
  }

  /////////////////////////
  // HTML
  /////////////////////////

  protected String getPrimitiveType(String key, Object value) throws IOException {
    if (value instanceof Boolean) {
      // Booleans are shown through the bundle keys "true" and "false".
      return bundle.getString(value + "");
    }
    if (value instanceof Date) {
      return DateFormat.getDefault().format(value);
    }
    // An empty string is shown as "-".
    if (value.equals("")) {
      value = "-";
    }
    return value + "";
  }

  @Override
  protected String titleHTML(HttpServletRequest request) {
    // Title key is type plus "1", such as "add1" when type is "add", followed by the escaped
    // object text.
    return bundle.getString(type + "1") + " '" + escapeHtml(object) + "'";
  }

  /**
   * Same five-character escaping as in Add; a null object prints as "null".
   */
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

  protected void buttonsHTML(HttpServletRequest request, PrintWriter out) throws IOException {

  }

  /**
   * Subclasses return field names and classes for InnerJsonBuilder to leave out of the JSON.
   */
  protected String[] getExclusionFields() {
    return null;
  }

  protected Class[] getExclusionClasses() {
    return null;
  }

}
