package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the search pages: the page name, the message that the add, edit and delete pages send
 * back after a redirect, and a top menu with the link to add a new object.
 */
public abstract class Search extends Base {

  protected String page;

  public Search(String page) {
    this.page = page;
  }

  /**
   * Shows the "message" request parameter, if any.
   */
  protected void messageHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    String message = request.getParameter("message");
    if (message != null && !message.equals("")) {
      out.println("<p class=\"message\">" + message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>");
    }
  }

  @Override
  protected String titleHTML(HttpServletRequest request) {
    return bundle.getString("search" + page);
  }

  @Override
  protected void topMenuHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    out.write("&nbsp;<a href=\"/add" + page + "?output=html\"><img src=\"" + resourcesPath + "/add16.png\" alt=\"" + bundle.getString("add") + "\"/></a>&nbsp;");
  }

  @Override
  protected void pathHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    super.pathStartHTML(request, out);
    out.println(" &#8658; <b><a class=\"path\" href=\"/search" + page + "?output=html\">" + bundle.getString("search" + page) + "</a></b>");
  }
}
