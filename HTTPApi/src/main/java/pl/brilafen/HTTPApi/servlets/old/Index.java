/*
 * Renders the old API's start page, with GET and POST both sent to doGetOrPost. It reads the
 * session flag logon, which the old login page and LoginStatic share, and prints STATUS: OK or
 * STATUS: FAILED with a warning. It then prints the same links and forms in either case, so
 * logging in changes only the status part. The two forms post a typed id to /old/checkTask and
 * /old/checkResponses.
 */
package pl.brilafen.HTTPApi.servlets.old;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Start page of the old API: whether the session is logged in, and the links and forms of its
 * pages.
 */
public class Index extends HttpServlet {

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

    protected void doGetOrPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // getSession(true) creates a session for a first-time visitor, so the attribute lookup
        // below always has a session to read.
        HttpSession session = request.getSession(true);
        // A missing attribute is read as not logged in, the same rule that LoginStatic.isLogged
        // applies.
        Boolean logon = (Boolean)session.getAttribute("logon");
        if(logon == null)
            logon = false;

        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head>");
        out.println("<title>BrilaFen HTTP API</title>");
        out.println("</head>");
        out.println("<body>");
        // The first line of text is the status marker that callers and the tests search for.
        if(logon) {
            out.println("STATUS: OK");
        } else {
            out.println("STATUS: FAILED");
            out.println("<p><font color=\"red\">Nie jesteś zalogowany.</font></p>");
        }
        out.println("<hr><br>");
        out.println("<p><a href=\"/old/login\">Logowanie (<i>login</i>)</a></p>");
        out.println("<p><a href=\"/old/newTask\">Nowe zadanie (<i>newTask</i>)</a></p>");
        // Each of the two forms sends the typed value as parameter id by POST.
        out.println("<form action=\"/old/checkTask\" method=\"post\">");
        out.println("<label for=\"id\">Statystyki zadania (<i>checkTask</i>), id: </label><input type=\"text\" name=\"id\" size=\"10\"/>");
        out.println("<input type=\"submit\" value=\"OK\"/>");
        out.println("</form>");
        out.println("<form action=\"/old/checkResponses\" method=\"post\">");
        out.println("<label for=\"id\">Odpowiedzi na wiadomość (<i>checkResponses</i>), id: </label><input type=\"text\" name=\"id\" size=\"10\"/>");
        out.println("<input type=\"submit\" value=\"OK\"/>");
        out.println("</form>");
        out.println("</body>");
        out.println("</html>");
        // Closing the writer ends the response, so nothing can be written after this line.
        out.close();
    }
}
