package pl.brilafen.HTTPApi.servlets.old;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

/**
 * Wyswietla liste odpowiedzi na wysylane wiadomosci
 *
 */
public class CheckResponses extends HttpServlet {

    // <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
    /**
     * Handles the HTTP
     * <code>GET</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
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
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGetOrPost(request, response);
    }

    /**
     * Obsługuje żądania GET i POST.
     *
     * @param request servlet request
     * @param response servlet response
     */
    protected void doGetOrPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The session is created if absent. Without a true logon attribute, Login.login is tried
        // on the request, and its result is not stored in the session here.
        HttpSession session = request.getSession(true);
        Boolean logon = (Boolean)session.getAttribute("logon");
        if(logon==null)
            logon=false;
        if(!logon)
            logon=Login.login(request);

       
        String id = request.getParameter("id");
        if(id==null)
            id="";
        
        // Set up the response
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head>");
        out.println("<title>BrilaFen HTTP API - "+ResourceBundle.getBundle("pl/brilafen/HTTPApi/servlets/Bundle").getString("title")+"</title>");
        out.println("</head>");
        out.println("<body>");
        if(!logon) {
            out.println("STATUS: FAILED");
            out.println("<p><font color=\"red\">Nie jesteś zalogowany. <a href=\"/old/login\">"+ResourceBundle.getBundle("pl/brilafen/HTTPApi/servlets/Bundle").getString("login")+"</a></font></p>");
        } else {
            if(!id.equals("")) {
                // A non-numeric id is answered as an id that does not exist.
                List<Receiver> rList;
                try {
                    rList = OrdersDBManagement.getInstance().findReceiversByOdId(Integer.parseInt(id));
                } catch(NumberFormatException e) {
                    rList = new ArrayList<Receiver>();
                }
                if(!rList.isEmpty()) {
                    boolean failed = false;
                    String result="";
                    result+="<p><font color=\"green\">Odpowiedzi dla wiadomości id: <b>"+id+"</b></font></p>";
                    result+="<hr><br>";
                    for(Receiver rTemp : rList) {                    	
                    	// Only responses of an order whose fromfile is 2 are listed. The first
                    	// receiver failing this ends the loop with a failure, and the entries
                    	// gathered before it are not printed.
                    	if(rTemp.getOrderdetid().getOrderid().getFromfile()==2) {
                    		// An exception for one receiver prints a failure line and moves on to
                    		// the next; the result is then not printed.
                    		try {
                                // String.valueOf turns a null field into "null", so escapeHtml
                                // always receives a string.
                                result+="Treść odpowiedzi: "+escapeHtml(String.valueOf(rTemp.getContent()))+"<br>";
                    			result+="Nadawca: "+escapeHtml(String.valueOf(rTemp.getSourceid()))+"<br>";
	                            result+="Odbiorca: "+escapeHtml(String.valueOf(rTemp.getSimid()))+"<br>";
	                            result+="Data otrzymania: "+(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(rTemp.getEntrydate()))+"<br><br>";
	                		} catch(Exception e) {
	                            failed = true;
	                            out.println("STATUS: FAILED");
	                            out.println("<p><font color=\"red\">Wystąpiły nieoczekiwane błędy.</font></p>");
	                		}                    			
                    	} else {
    	                    failed = true;
    	                    out.println("STATUS: FAILED");
    	                    out.println("<p><font color=\"red\">Brak dostępu do tego zadania przez protokół HTTP.</font></p>");	                    		
                    		break;
                    	}

                    }
                    // Printed once after the loop, and only when no failure was printed above.
                    if(!failed) {
                        out.println("STATUS: OK");
                        out.println(result);
                    }
                } else {
                    out.println("STATUS: FAILED");
                    out.println("<p><font color=\"red\">Id: "+escapeHtml(id)+" nie istnieje.</font></p>");
                }
            } else {
                out.println("STATUS: FAILED");
                out.println("<p><font color=\"red\">Pole <i>id</i> nie może być puste.</font></p>");
            }
        }
        
        // The footer and the OK form are written on every branch, logged in or not.
        out.println("<hr><br>");
        out.println("<form action=\"/old/checkResponses\" method=\"post\">");
        out.println("<input type=\"submit\" value=\"OK\"/>");
        out.println("</form>");
        out.println("</body>");
        out.println("</html>");
        out.close();
    }

    private static String escapeHtml(String value) {
        if (value == null)
            return value;
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // </editor-fold>

}
