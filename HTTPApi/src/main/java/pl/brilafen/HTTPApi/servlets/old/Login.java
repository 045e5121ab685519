package pl.brilafen.HTTPApi.servlets.old;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.openide.util.NbPreferences;

import pl.brilafen.HTTPApi.OptionsPanel;
import pl.brilafen.HTTPApi.servlets.LoginStatic;
import pl.brilafen.Util.SHA1Util;

/**
 * The Login class is one of servlets, which integrate with HTTPApi.
 * This class doGetOrPost implements simply login page.
 */
public class Login extends HttpServlet {

    private String user = null;
    private String password = null;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGetOrPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGetOrPost(request, response);
    }

    /**
     * Tool for logon checking in other servlets.
     * @param request servlet request
     * @return true if the user and password parameters match the options, false if not
     */
    public static boolean login(HttpServletRequest request) {

        String userLocal = request.getParameter("user");
        if(userLocal == null)
            return false;

        String passwordLocal = request.getParameter("password");
        if(passwordLocal == null)
            return false;

        String passwordLocalSha1 = SHA1Util.getSha1(passwordLocal);

        String user = NbPreferences.forModule(OptionsPanel.class).get("httpUser", "admin");
        String password = NbPreferences.forModule(OptionsPanel.class).get("httpPassword", "744f469662b3f4a44d82ef4f3bc6d9ef0a7b6d2a");

        if(userLocal.equals(user) && passwordLocalSha1.equals(password))
            return true;
        else
            return false;
    }

    /**
     * Login page handler.
     * The fields user and password are read from options.
     * Next the session is obtained (created if absent) and the parameters user, password and logout are read.
     * The password is hashed with sha1 and compared with the password from options.
     * The logon attribute is checked; if it does not exist it is treated as false.
     * @param request servlet request
     * @param response servlet response
     * @throws IOException
     */
    protected void doGetOrPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException {

        user = NbPreferences.forModule(OptionsPanel.class).get("httpUser", "admin");
        password = NbPreferences.forModule(OptionsPanel.class).get("httpPassword", "744f469662b3f4a44d82ef4f3bc6d9ef0a7b6d2a");

        HttpSession session = request.getSession(true);

        String userLocal = request.getParameter("user");
        if(userLocal == null)
            userLocal = "";

        String passwordLocal = request.getParameter("password");
        if(passwordLocal == null)
            passwordLocal = "";
        String passwordLocalSha1 = SHA1Util.getSha1(passwordLocal);

        Object logonLocal = session.getAttribute("logon");
        if(logonLocal == null)
            logonLocal = false;

        String logoutLocal = request.getParameter("logout");

        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();

        out.println("<html>");
        out.println("<head>");
        out.println("<title>BrilaFen HTTP API - Logowanie</title>");
        out.println("</head>");
        out.println("<body>");

        String info = "";
        if(!(Boolean)logonLocal) {
            if(userLocal.equals(user) && passwordLocalSha1.equals(password)) {
                session = LoginStatic.renewSession(request);
                session.setAttribute("logon", true);
                info = "<font color=\"green\">SID: " + session.getId() + "</font>";
            }
            else {
                if(!userLocal.equals("") && !passwordLocal.equals("")) {
                    session.setAttribute("logon", false);
                    info = "<font color=\"red\">Niepoprawna nazwa użytkownika albo hasło.</font>";
                }
                else {
                    session.setAttribute("logon", false);
                    info = "<font color=\"red\">Pole <i>user</i> oraz <i>password</i> nie może być puste.</font>";
                }
            }
        }

        if(logoutLocal != null) {
            session.setAttribute("logon", false);
            info = "<font color=\"green\">Wylogowano poprawnie.</font>";
        }
        
        logonLocal = session.getAttribute("logon");
        if(logonLocal == null)
            logonLocal = false;

        if((Boolean)logonLocal) {
            out.println("STATUS: OK");

            out.println("<p>" + info + "</p>");
            out.println("<form action=\"/old\" method=\"post\">");
            out.println("<input type=\"submit\" value=\"OK\"/>");
            out.println("</form>");
            out.println("<hr><br>");
            
            out.println("<form action=\"/old/login\" method=\"post\">");
            out.println("<input type=\"submit\" name=\"logout\" value=\"Wyloguj\"/>");
            out.println("</form>");
        }
        else {
            out.println("STATUS: FAILED");

            out.println("<p>" + info + "</p>");
            out.println("<hr><br>");

            out.println("<form action=\"/old/login\" method=\"post\">");
            out.println("<label>Login: </label> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <input type=\"text\" name=\"user\"/><br><br>");
            out.println("<label>Password: </label> &nbsp;<input type=\"password\" name=\"password\"/><br><br>");
            out.println("<input type=\"submit\" value=\"Zaloguj\"/>");
            out.println("</form>");
        }

        out.println("</body>");
        out.println("</html>");
        out.close();
    }

}
