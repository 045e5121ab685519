package pl.brilafen.HTTPApi.servlets;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.openide.util.Exceptions;

import pl.brilafen.HTTPApi.servlets.util.InnerJsonBuilder;
import pl.brilafen.HTTPApi.servlets.util.Status;

public abstract class Base extends HttpServlet {

  protected ResourceBundle bundle = ResourceBundle.getBundle("pl/brilafen/HTTPApi/servlets/Bundle");
  protected String resourcesPath = "resources";
  protected boolean logged = false;
  protected boolean initialized = true;

  protected String type = "";

  /**
   * Pozytywny wynik metody tej jest zgoda na wykonanie reszty wlasciwego kodu.
   *
   * @param request  servlet request
   * @param response servlet response
   * @return
   * @throws IOException
   */
  protected boolean login(HttpServletRequest request, HttpServletResponse response) throws IOException {
    if (!LoginStatic.isLogged(request)) {
      if (!LoginStatic.login(request)) {
        return false;
      }
    }
    return true;
  }

  protected void loginHTML(HttpServletRequest request, HttpServletResponse response) throws IOException {
    logged = login(request, response);
    if (!logged && !request.getServletPath().equals("/login")) {
      String servletPath = request.getServletPath();
      String queryString = request.getQueryString();

      if (queryString != null)
        request.getSession().setAttribute("redirectFrom", servletPath + "?" + queryString);
      else
        request.getSession().setAttribute("redirectFrom", servletPath);
      response.sendRedirect("/login?output=html");
    } else if (logged && request.getServletPath().equals("/logout")) {
      System.out.println("");
    } else if (logged && request.getServletPath().equals("/login")) {
      Object redirectFrom = request.getSession().getAttribute("redirectFrom");
      if (redirectFrom != null) {
        request.getSession().setAttribute("redirectFrom", "/");
        response.sendRedirect(redirectFrom + "");
      } else {
        response.sendRedirect("/");
      }
    }
  }

  protected void loginJSON(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {
    logged = login(request, response);
    if (!logged) {
      Gson gson = InnerJsonBuilder.getGsonBuilder(null, null);
      gson.toJson(new Status("not logged in"), out);
    }
  }

  /**
   * domyślna implementacja inicjalizacji
   *
   * @param request
   * @param response
   * @return
   */
  protected boolean initialize(HttpServletRequest request, HttpServletResponse response) throws IOException {
    return true;
  }

  protected void initializeHTML(HttpServletRequest request, HttpServletResponse response) throws IOException {

  }

  protected void initializeJSON(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {

  }

  /**
   * Handles the HTTP
   * <code>GET</code> method.
   *
   * @param request  servlet request
   * @param response servlet response
   * @throws ServletException if a servlet-specific error occurs
   * @throws IOException      if an I/O error occurs
   */
  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doGetOrPost(request, response);
  }

  /**
   * Handles the HTTP
   * <code>POST</code> method.
   *
   * @param request  servlet request
   * @param response servlet response
   * @throws ServletException if a servlet-specific error occurs
   * @throws IOException      if an I/O error occurs
   */
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doGetOrPost(request, response);
  }

  /**
   * GET i POST. One request at a time: the login and init flags, like the object of a page, are
   * fields of the one instance that serves every request of its path.
   *
   * @param request  servlet request
   * @param response servlet response
   * @throws IOException      if an I/O error occurs
   */
  protected synchronized void doGetOrPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
    String output = request.getParameter("output");
    if (output == null)
      output = "html";

    if (output.equals("json")) {
      pageJSON(request, response);
    } else {
      pageHTML(request, response);
    }

  }

  protected void pageJSON(HttpServletRequest request, HttpServletResponse response) {
    // Kodowanie
    response.setContentType("application/json;charset=UTF-8");
    PrintWriter out = null;
    try {
      out = response.getWriter();
      loginJSON(request, response, out);
      if (logged) {
        initializeJSON(request, response, out);
        if (initialized) {
          contentJSON(request, out);
        }
      }
    } catch (IOException ex) {
      Exceptions.printStackTrace(ex);
    } finally {
      out.close();
    }

  }

  protected void pageHTML(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // Kodowanie
    response.setContentType("text/html;charset=UTF-8");
    PrintWriter out = null;
    try {
      loginHTML(request, response);
      if (!logged && !request.getServletPath().equals("/login"))
        return;
      initializeHTML(request, response);
      if (initialized) {
        out = response.getWriter();
        out.println("<html>");
        out.println("<head>");
        makeRedirectHTML(request, out);
        out.println("<title>BrilaFen - " + titleHTML(request) + "</title>");
        out.println("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + resourcesPath + "/style.css\" />");
        out.println("<script src=\"" + resourcesPath + "/functions.js\" type=\"text/javascript\"></script>");
        out.println("</head>");
        out.println("<body>");
        out.write("<p>");
        out.write("&nbsp;<a href=\"/\"><img src=\"" + resourcesPath + "/home.png\" alt=\"" + bundle.getString("home") + "\"/></a>&nbsp;");
        out.write("&nbsp;<a href=\"logout?output=html\"><img src=\"" + resourcesPath + "/exit.png\" alt=\"" + bundle.getString("exit") + "\"/></a>&nbsp;");
        topMenuHTML(request, out);
        out.write("</p>");
        out.write("<p>");
        pathHTML(request, out);
        out.write("</p>");
        contentHTML(request, response, out);
        out.println("</body>");
        out.println("</html>");
      }
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    } finally {
      if (out != null)
        out.close();
    }
  }

  /**
   * Metoda do przesloniecia sluzy do wykonania akcji w JSON
   *
   * @param request
   * @param out
   */
  protected void contentJSON(HttpServletRequest request, PrintWriter out) {

  }

  protected void contentHTML(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException {

  }

  protected String titleHTML(HttpServletRequest request) {
    return "";
  }

  protected void makeRedirectHTML(HttpServletRequest request, PrintWriter out) throws IOException {

  }

  protected void topMenuHTML(HttpServletRequest request, PrintWriter out) throws IOException {

  }

  protected void pathHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    out.println("<a class=\"path\" href=\"/\">Start</a>");
  }

  protected void pathStartHTML(HttpServletRequest request, PrintWriter out) throws IOException {
    out.println("<a class=\"path\" href=\"/\">Start</a>");
  }

}
