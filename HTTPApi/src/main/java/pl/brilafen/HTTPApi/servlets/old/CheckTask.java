/*
 * Answers GET and POST alike with an HTML page of statistics for one send task: it checks the
 * login, looks up the Ordershead with the given id, and prints its content, entry date, counts,
 * completion percentage and destinations. Every path writes exactly one STATUS line, OK or FAILED,
 * ahead of its message, then a common footer whose form posts to /old. Destinations that have
 * receivers link to /old/checkResponses with the Ordersdet id, the value that servlet passes to
 * findReceiversByOdId.
 */
package pl.brilafen.HTTPApi.servlets.old;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

public class CheckTask extends HttpServlet {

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
        // GET and POST share one handler, so the id may come from the query string or from a
        // posted form.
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
        // getSession(true) creates a session when none exists, so the logon lookup below always
        // has a session to read.
        HttpSession session = request.getSession(true);
        Boolean logon = (Boolean)session.getAttribute("logon");
        // A missing attribute counts as not logged in, and only then is Login.login tried against
        // the request; its outcome decides this response.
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
        out.println("<title>BrilaFen HTTP API - Statystyki zadania wysyłania</title>");
        out.println("</head>");
        out.println("<body>");
        if(!logon) {
            out.println("STATUS: FAILED");
            out.println("<p><font color=\"red\">Nie jesteś zalogowany. <a href=\"/old/login\">Zaloguj</a></font></p>");
        } else {
            if(!id.equals("")) {
                // A non-numeric id is answered as an id that does not exist.
                Ordershead ohTemp;
                try {
                    ohTemp = OrdersDBManagement.getInstance().findOhById(Integer.parseInt(id));
                } catch(NumberFormatException e) {
                    ohTemp = null;
                }
                if(ohTemp!=null) {     
                	// Only tasks whose fromfile is 2 are reported; any other value gets the access
                	// refusal below.
                	if(ohTemp.getFromfile()==2) {
	                	// The whole report is built in result before anything is printed, so an
	                	// exception part way leaves only the failure message, never a partial
	                	// report after STATUS: OK.
	                	try{
	                		String result="";
		                	result+="<p><font color=\"green\">Statystyki zadania id: <b>"+ohTemp.getId()+"</b></font></p>";
		                	result+="<hr><br>";
		                	result+="Treść wiadomości: "+escapeHtml(ohTemp.getContent())+"<br>";
		                	result+="Data dodania: "+(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(ohTemp.getEntrydate()))+"<br><br>";	                	
		                	result+="Ilość wiadomości: "+ohTemp.getCount()+"<br>";
		                	// The float cast avoids integer division: 3 sent of 8 shows 38%, from
		                	// 37.5 rounded.
		                	result+="Zrealizowane %: "+Math.round(((float)ohTemp.getCountsended()/ohTemp.getCount())*100)+"%<br>";
		                	result+="Wysłano: "+ohTemp.getCountsended()+"<br>";
		                	result+="Błędów: "+ohTemp.getCounterrors()+"<br><br>";
		                	
		                	result+="Lista adresatów: ";
		                	// Destinations with an empty receivers list print as plain text; the
		                	// others link to checkResponses with the Ordersdet id, not the task
		                	// id.
		                	for(Ordersdet odTemp : ohTemp.getOrdersdetList()) {
		                		if(odTemp.getReceiversList().isEmpty()) {
		                			result+=escapeHtml(String.valueOf(odTemp.getDestinationid()))+", ";
		                		} else {
		                			result+="<a href=\"/old/checkResponses?id="+odTemp.getId()+"\">"+escapeHtml(String.valueOf(odTemp.getDestinationid()))+"</a>, ";
		                		}
		                	}
		                	// The guard always passes because result already holds the header; the
		                	// cut drops the ", " after the last destination, and with no
		                	// destinations it drops the ": " ending the label instead.
		                	if(!result.equals(""))
		                		result=result.substring(0,result.length()-2);
		                	result+="<br><br>";
		                	out.println("STATUS: OK");
		                	out.println(result);
	                	}catch(Exception e) {
		                    out.println("STATUS: FAILED");
		                    out.println("<p><font color=\"red\">Wystąpiły nieoczekiwane błędy.</font></p>");
	                	}
                	}else {
	                    out.println("STATUS: FAILED");
	                    out.println("<p><font color=\"red\">Brak dostępu do tego zadania przez protokół HTTP.</font></p>");                		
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
        
        // The footer is written on every path, after the login and lookup branches.
        out.println("<hr><br>");
        out.println("<form action=\"/old\" method=\"post\">");
        out.println("<input type=\"submit\" value=\"OK\"/>");
        out.println("</form>");
        out.println("</body>");
        out.println("</html>");
        out.close();
    }

    private static String escapeHtml(String value) {
        if (value == null)
            return value;
        // & goes first so the entities from later replacements are not escaped twice; a null value
        // is returned unchanged.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // </editor-fold>

}
