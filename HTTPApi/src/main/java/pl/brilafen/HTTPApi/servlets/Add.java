/*
 * Base class for the "add" pages. initialize builds a fresh object through getNewObject, and a
 * null result stops the page. The HTML view draws the breadcrumb path. The JSON view runs the
 * inherited validate and save on the request, then the subclass saveAction, and writes the outcome
 * as a Status. validator and object are instance fields, so each request overwrites what the
 * previous request left in them.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.PrimitiveTypeEdit;
import pl.brilafen.HTTPApi.servlets.util.Status;

/**
 * Subclasses supply the new object through getNewObject and the persistence step through
 * saveAction; exclusions control what Gson writes back.
 */
public abstract class Add extends Edit {

  public Add(String page) {
    super(page);
    this.type = "add";
    // An add page starts with these view flags off, unlike BaseObject's defaults of true.
    this.deletable = false;
    this.editable = false;
    this.toJson = false;
  }

  /**
   * Metoda tworzy nowy obiekt do dodania
   *
   * @param request
   * @param response
   * @return true
   * @throws java.io.IOException
   */
  @Override
  protected boolean initialize(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // Cleared on every request because the servlet instance is shared; contentJSON names an
    // invalid field only when validate has set a validator.
    this.validator = null;
    // With the default getNewObject this is null, so initialized becomes false and
    // BaseObject.initializeHTML redirects to /noContent.
    object = getNewObject();
    if (object == null)
      initialized = false;
    else
      initialized = true;
    return initialized;
  }

  @Override
  protected void redirectHTML(HttpServletResponse response) throws IOException {
    // The message is URL-encoded so its spaces and non-ASCII letters survive in the query string.
    response.sendRedirect("/search" + page + "?output=html&message=" + URLEncoder.encode("Wpis dodano", "UTF-8"));
  }

  /**
   * A subclass that does not override this gets a page that never initializes.
   */
  protected Object getNewObject() {
    return null;
  }

  @Override
  protected void pathHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    super.pathStartHTML(request, out);
    // Breadcrumb runs Start, then the search page of this type, then the new object's text,
    // HTML-escaped.
    out.println(" &#8658; <a class=\"path\" href=\"/search" + page + "?output=html\">" + bundle.getString("search" + page) + "</a>");
    out.println(" &#8658; <b><a class=\"path\" href=\"/" + type + page + "?output=html\">" + escapeHtml(object) + "</a></b>");
  }

  /**
   * Replaces the five HTML-special characters, so "a<b" becomes "a&lt;b"; a null value prints as
   * "null".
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

  @Override
  protected String getPrimitiveType(String key, Object value) throws IOException {
    // The PrimitiveTypeEdit rendering wins, and BaseObject's plain formatting is used only when it
    // returns null.
    String pt = PrimitiveTypeEdit.getPrimitiveType(key, value);
    if (pt != null)
      return pt;
    else return super.getPrimitiveType(key, value);
  }

  @Override
  protected void contentJSON(HttpServletRequest request, PrintWriter out) {
    Gson gson = InnerJsonBuilder.getGsonBuilder(getExclusionFields(), getExclusionClasses());
    try {
      // Short-circuit order matters: save runs only after validate passes, and saveAction only
      // after both succeed.
      if (validate(request) && save(request)) {
        if (saveAction())
          gson.toJson(new Status("added succefully", object), out);
        else
          gson.toJson(new Status("unexpected error"), out);
      } else if (validator != null)
        gson.toJson(new Status("invalid parameter: " + validator.getField().getName()), out);
    } catch (Exception e) {
      // Any exception from validation, saving or saveAction is reported as the same generic error.
      gson.toJson(new Status("unexpected error"), out);
    }
  }

}
