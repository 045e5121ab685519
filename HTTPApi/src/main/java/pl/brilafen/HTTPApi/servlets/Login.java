/*
 * Serves two paths with one servlet: /login shows the login form or a JSON status, and /logout
 * ends the login. Every hook picks its branch from logout(request), a comparison of the servlet
 * path with /logout. The login override lets /logout through without credentials and leaves any
 * other path to the check in Base. The form posts back to /login, so a failed attempt returns here
 * and the form is drawn again with an error.
 */
package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.Status;

/**
 * On /login the login form (Base.loginHTML sends a logged-in user back where he came from); on
 * /logout it logs out.
 */
public class Login extends Base {

  /**
   * True only when the servlet path is exactly /logout; any other path this servlet serves is
   * handled as login.
   */
  private boolean logout(HttpServletRequest request) {
    return request.getServletPath().equals("/logout");
  }

  /**
   * Logging out needs no login: /logout always passes, after ending the login.
   */
  @Override
  protected boolean login(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // LoginStatic.logout stores false under logon rather than removing it, so the old API pages
    // also see the session as logged out.
    if (logout(request)) {
      LoginStatic.logout(request);
      return true;
    }
    return super.login(request, response);
  }

  @Override
  protected String titleHTML(HttpServletRequest request) {
    return bundle.getString(logout(request) ? "logout" : "login");
  }

  @Override
  protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    if (logout(request)) {
      out.println("<p class=\"message\">" + bundle.getString("loggedOut") + "</p>");
      out.println("<p><a href=\"/login?output=html\">" + bundle.getString("login") + "</a></p>");
      return;
    }
    // A present user parameter means a login was just submitted, and because the form is being
    // drawn again that attempt is reported as wrong. An empty user field still arrives as an empty
    // string, so it also triggers the error.
    if (request.getParameter("user") != null) {
      out.println("<p class=\"error\">" + bundle.getString("wrongLogin") + "</p>");
    }
    // The form posts back to this same path with output=html, so the credentials reach the Base
    // login check and a refusal lands on this form again.
    out.println("<form action=\"/login?output=html\" method=\"post\">");
    out.println("<table>");
    out.println("<tr><th colspan=\"2\">" + bundle.getString("login") + "</th></tr>");
    out.println("<tr><td class=\"left\">" + bundle.getString("user") + ":</td><td><input type=\"text\" class=\"inputext\" name=\"user\"/></td></tr>");
    out.println("<tr><td class=\"left\">" + bundle.getString("password") + ":</td><td><input type=\"password\" class=\"inputext\" name=\"password\"/></td></tr>");
    out.println("<tr><td class=\"left\" colspan=\"2\"><input type=\"submit\" value=\"" + bundle.getString("login") + "\"/></td></tr>");
    out.println("</table>");
    out.println("</form>");
  }

  @Override
  protected void contentJSON(HttpServletRequest request, PrintWriter out) {
    // The status text depends on the path alone: /logout reports logged out, and any other path
    // reports logged in.
    Gson gson = InnerJsonBuilder.getGsonBuilder(null, null);
    gson.toJson(new Status(logout(request) ? "logged out" : "logged in"), out);
  }
}
