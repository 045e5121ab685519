/*
 * Base of servlets that show the object held by the base class, either as an HTML table of its
 * exposed fields or as JSON wrapped in a "found" status. Rows come from reflection over the
 * object's fields, and getPrimitiveType turns each value into HTML. A Propagation field is
 * flattened into rows of its own, and the path bar links back to the matching search page.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.PrimitiveTypeFind;
import pl.brilafen.HTTPApi.servlets.util.Reflect;
import pl.brilafen.HTTPApi.servlets.util.Status;
import pl.brilafen.HTTPApi.servlets.util.Util;
import pl.brilafen.HTTPApi.servlets.validators.ValidatorNotEmpty;
import pl.brilafen.Jpa.orders.Propagation;

/**
 * Shows one object, chosen by id, as a table of its exposed fields (HTML) or as JSON.
 */
public abstract class Find extends BaseObject {

  protected ValidatorNotEmpty validator;
  protected boolean json = false;

  public Find(String page) {
    super(page);
    // The type becomes the URL prefix, so the links built here read /find followed by the page.
    this.type = "find";
  }

  @Override
  protected String getPrimitiveType(String key, Object value) throws IOException {
    // Booleans and empty values go to the base class. value must not be null; rowsHTML passes ""
    // in its place.
    if (value instanceof Boolean || value.equals("")) {
      return super.getPrimitiveType(key, value);
    }
    // For example, the value "a<b" comes back unchanged and is written as a&lt;b. A result that
    // differs from the value's text is written as given.
    String pt = PrimitiveTypeFind.getPrimitiveType(key, value);
    // PrimitiveTypeFind gives plain values back as they are, so they are escaped here.
    return pt.equals(value + "") ? escapeHtml(pt) : pt;
  }

  /**
   * & is replaced first, so the entities added after it are not escaped twice.
   */
  private static String escapeHtml(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * One row per exposed field; the fields of a Propagation are shown as rows of their own. A row
   * whose getPrimitiveType gives null is left out.
   */
  protected void tableHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    // Each link in the header cell appears only when its flag is set, and the buttons follow the
    // table.
    out.println("<table>");
    out.print("<tr><th colspan=\"2\">");
    if (editable)
      out.print("&nbsp;<a href=\"/edit" + page + "?id=" + id + "&output=html\"><img src=\"" + resourcesPath + "/edit16.png\" alt=\"" + bundle.getString("edit") + "\"/></a>");
    if (deletable)
      out.print("&nbsp;<a href=\"/delete" + page + "?id=" + id + "&output=html\"><img src=\"" + resourcesPath + "/delete16.png\" alt=\"" + bundle.getString("delete") + "\"/></a>");
    if (addable)
      out.print("&nbsp;<a href=\"/add" + page + "?output=html\"><img src=\"" + resourcesPath + "/add16.png\" alt=\"" + bundle.getString("add") + "\"/></a>");
    if (toJson)
      out.print("&nbsp;<a href=\"/" + type + page + "?id=" + id + "&output=json\">JSON</a>");
    out.println("</th></tr>");
    rowsHTML(object, false, out);
    out.println("</table>");
    buttonsHTML(request, out);
  }

  /**
   * Recurses once for each Propagation value. nested is true there, so only the outer object's id
   * row is shown.
   */
  private void rowsHTML(Object o, boolean nested, PrintWriter out) throws IOException {
    for (Field field : Util.getFields(o)) {
      if (!Util.isExposed(field)) {
        continue;
      }
      String key = Reflect.getName(field);
      if (nested && key.equals("id")) {
        continue;
      }
      Object value = Reflect.get(o, field);
      if (value instanceof Propagation) {
        rowsHTML(value, true, out);
        continue;
      }
      // A null value is passed as "", so it is rendered by the base class.
      String pt = getPrimitiveType(key, value == null ? "" : value);
      if (pt != null) {
        out.println("<tr><td class=\"left\">" + key + "</td><td>" + pt + "</td></tr>");
      }
    }
  }

  @Override
  protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    tableHTML(request, response, out);
  }

  @Override
  protected void pathHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    // Subtasks have no search page of their own; they are found through their tasks.
    String searchPage = page.equals("Subtask") ? "Task" : page;
    super.pathStartHTML(request, out);
    out.println(" &#8658; <a class=\"path\" href=\"/search" + searchPage + "?output=html\">" + bundle.getString("search" + searchPage) + "</a>");
    // The object's toString is escaped because it is written inside HTML.
    out.println(" &#8658; <b><a class=\"path\" href=\"/" + type + page + "?id=" + id + "&output=html\">" + escapeHtml(String.valueOf(object)) + "</a></b>");
  }

  @Override
  protected void contentJSON(HttpServletRequest request, PrintWriter out) {
    // Fields and classes named by getExclusionFields and getExclusionClasses are left out of the
    // JSON.
    Gson gson = InnerJsonBuilder.getGsonBuilder(getExclusionFields(), getExclusionClasses());
    gson.toJson(new Status("found", object), out);
  }
}
