/*
 * Renders the start page as an HTML list of links, one for each name in PAGES plus a fixed link to
 * the old API at /old, each labelled from the bundle.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Start page: a menu of the pages.
 */
public class Index extends Base {

  /**
   * Each name serves both as the link path and as the bundle key of its label, so a name added
   * here needs a bundle entry of the same name.
   */
  private static final String[] PAGES = {"searchTask", "searchReply", "searchContact", "searchContactgroup", "addTask", "addContact", "addContactgroup"};

  @Override
  protected String titleHTML(HttpServletRequest request) {
    return bundle.getString("index");
  }

  @Override
  protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    out.println("<ul class=\"menu\">");
    for (String p : PAGES) {
      out.println("<li><a href=\"/" + p + "?output=html\">" + bundle.getString(p) + "</a></li>");
    }
    out.println("<li><a href=\"/old\">" + bundle.getString("old") + "</a></li>");
    out.println("</ul>");
  }
}
