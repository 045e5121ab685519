/*
 * Handles HTTP requests that create a new message task: the servlet loads contact and message
 * defaults from NetBeans preferences in init and keeps them current through change listeners.
 * doGet and doPost both pass to doGetOrPost, which checks the session login, builds an Ordershead
 * from those defaults overridden by request parameters, and saves it. It then attaches one
 * Ordersdet per recipient and saves again. Each response is an HTML page that starts with a STATUS
 * line and ends with a form for posting a new task back to the same endpoint.
 */
package pl.brilafen.HTTPApi.servlets.old;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.openide.util.NbPreferences;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Propagation;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.DefaultMessagesPanel;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

/**
 * The NewTask class is one of servlets, which integrate with HTTPApi.
 * It gives ability to save new task to database over HTTP protocol.
 * | parameter name | description | requirement |
 * | content | content of message | required |
 * | recipients | phone numbers separated by comma | required |
 * | activity | true/false | optional, default: true |
 * | priority | integer(1-3) | optional, default: 2 |
 * | deliveryReport | true/false | optional, default: from preferences |
 * | nationalSigns | true/false | optional, default: from preferences |
 * | flash | true/false | optional, default: from preferences |
 * | matchResponses | true/false | optional, default: from preferences |
 * | sender | phone number | optional, default: SIM with id 1 |
 * | dateFrom | yyyy-MM-dd | optional |
 * | dateTo | yyyy-MM-dd | optional |
 * | timeFrom | HH:mm | optional |
 * | timeTo | HH:mm | optional |
 * | saturday | true/false | optional, default: from default propagation |
 * | sunday | true/false | optional, default: from default propagation |
 */
public class NewTask extends HttpServlet {

    /**
     * Contact defaults read in init from the ContactsValidator preferences node, falling back to
     * the ContactsManagement resource bundle, and replaced by the listener whenever the matching
     * key changes.
     */
    private String defaultContactsgroup = "";
    private String defaultFirstname = "";
    private String defaultSecondname = "";

    /**
     * Message defaults from the DefaultMessagesPanel preferences node; they seed every new task
     * and decide which checkboxes the form below starts checked.
     */
    private boolean deliveryReport;
    private boolean nationalSigns;
    private boolean flash;
    private boolean matchResponses;

    /**
     * Reads each preference once, then registers listeners so later changes reach these fields
     * without restarting the servlet; until a key changes, the value read here stays in use.
     */
    @Override
    public void init() throws ServletException {
        
        Preferences contactsPref = NbPreferences.forModule(ContactsValidator.class);
        defaultContactsgroup = contactsPref.get("defaultContactsgroup", ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle").getString("defaultContactsgroup"));
        defaultFirstname = contactsPref.get("defaultFirstname", ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle").getString("defaultFirstname"));
        defaultSecondname = contactsPref.get("defaultSecondname", ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle").getString("defaultSecondname"));

        Preferences messagesPref = NbPreferences.forModule(DefaultMessagesPanel.class);
        deliveryReport = Boolean.parseBoolean(messagesPref.get("deliveryReport", "true"));
        nationalSigns = Boolean.parseBoolean(messagesPref.get("nationalSigns", "false"));
        flash = Boolean.parseBoolean(messagesPref.get("flash", "false"));
        // The stored key is spelled "matchRecievers", so both this read and the listener must use
        // that spelling to stay in step with the preferences panel.
        matchResponses = Boolean.parseBoolean(messagesPref.get("matchRecievers", "true"));

        // Only the three contact keys are handled; any other key in this node is ignored.
        contactsPref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                if (evt.getKey().equals("defaultContactsgroup")) {
                    defaultContactsgroup = evt.getNewValue();
                }
                else if (evt.getKey().equals("defaultFirstname")) {
                    defaultFirstname = evt.getNewValue();
                }
                else if (evt.getKey().equals("defaultSecondname")) {
                    defaultSecondname = evt.getNewValue();
                }
            }
        });

        // Boolean.parseBoolean turns any value other than a case-insensitive "true", including
        // null from a removed key, into false.
        messagesPref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                if (evt.getKey().equals("deliveryReport")) {
                    deliveryReport = Boolean.parseBoolean(evt.getNewValue());
                }
                else if (evt.getKey().equals("nationalSigns")) {
                    nationalSigns = Boolean.parseBoolean(evt.getNewValue());
                }
                else if (evt.getKey().equals("flash")) {
                    flash = Boolean.parseBoolean(evt.getNewValue());
                }
                else if (evt.getKey().equals("matchRecievers")) {
                    matchResponses = Boolean.parseBoolean(evt.getNewValue());
                }
            }
        });
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST are handled the same way, so parameters may come in the query string or a
        // form body.
        doGetOrPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGetOrPost(request, response);
    }

    /**
     * Method for download and validation values received over http.
     * Allows to save values to database and return information from program as a response.
     * @param request request HTTP servlet
     * @param response response HTTP servlet
     * @throws IOException
     */
    protected void doGetOrPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        
        // A session is created if absent; a "logon" attribute of Boolean.TRUE lets the request
        // skip Login.login.
        HttpSession session = request.getSession(true);
        Boolean logon = (Boolean)session.getAttribute("logon");

        if(logon == null)
            logon = false;

        if(!logon)
            logon = Login.login(request);

        // Missing content, recipients and date/time parameters become empty strings so the
        // equals("") checks below need no null tests; the other parameters stay null to mean "keep
        // the default".
        String content = request.getParameter("content");
        if(content == null)
            content = "";

        String recipients = request.getParameter("recipients");
        if(recipients == null)
            recipients = "";

        String activityLocal = request.getParameter("activity");
        String priorityLocal = request.getParameter("priority");
        String deliveryReportLocal = request.getParameter("deliveryReport");
        String nationalSignsLocal = request.getParameter("nationalSigns");
        String flashLocal = request.getParameter("flash");
        String matchResponsesLocal = request.getParameter("matchResponses");
        String senderLocal = request.getParameter("sender");
        String dateFromLocal = request.getParameter("dateFrom");
        if(dateFromLocal == null)
            dateFromLocal = "";
        String dateToLocal = request.getParameter("dateTo");
        if(dateToLocal == null)
            dateToLocal = "";
        String timeFromLocal = request.getParameter("timeFrom");
        if(timeFromLocal == null)
            timeFromLocal = "";
        String timeToLocal = request.getParameter("timeTo");
        if(timeToLocal == null)
            timeToLocal = "";
        String saturdayLocal = request.getParameter("saturday");
        String sundayLocal = request.getParameter("sunday");
        
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();

        out.println("<html>");
        out.println("<head>");
        out.println("<title>BrilaFen HTTP API - Nowe zadanie</title>");
        out.println("</head>");
        out.println("<body>");

        // Either failure branch writes STATUS: FAILED and saves nothing, but the form is still
        // printed afterwards.
        if(!logon) {
            out.println("STATUS: FAILED");
            out.println("<p><font color=\"red\">Nie jesteś zalogowany. <a href=\"/old/login\">Zaloguj</a></font></p>");
        }
        else if(content.equals("") || recipients.equals("")) {
            out.println("STATUS: FAILED");
            out.println("<p><font color=\"red\">Pole <i>content</i> oraz <i>recipients</i> nie może być puste.</font></p>");
        }
        else {

            try {
                // Defaults are set first and request parameters override them afterwards, so an
                // absent parameter leaves the default in place.
                Ordershead ohTemp = new Ordershead();
                ohTemp.setContent(content);

                ohTemp.setActive(true);
                ohTemp.setPriority((short) 2);
                ohTemp.setReportable(deliveryReport);
                ohTemp.setPdu(nationalSigns);
                ohTemp.setFlash(flash);
                ohTemp.setReceivable(matchResponses);

                // The date, time and weekend settings below are written into this propagation
                // object through getPropagationid().
                ohTemp.setPropagationid(Propagation.getDefaultPropagation());
                // The SIM with id 1 is the sender unless a sender parameter matches another SIM.
                ohTemp.setSourceId(TerminalsDBManagement.getInstance().findSimById(1));

                if(activityLocal != null) {
                    ohTemp.setActive(Boolean.parseBoolean(activityLocal));
                }

                // A non-numeric value makes parseShort throw, which the outer catch turns into
                // STATUS: FAILED; a number outside 1 to 3, such as 5 or 0, is ignored and the
                // priority stays 2.
                if (priorityLocal != null) {
                    short priorityInteger = Short.parseShort(priorityLocal);
                    if(priorityInteger > 0 && priorityInteger <= 3)
                        ohTemp.setPriority(priorityInteger);
                }

                // getParameter returns the first value of a repeated name; the form lists each
                // checkbox before its hidden "false" twin, so a checked box sends "true" first and
                // an unchecked one sends only "false".
                if(deliveryReportLocal != null) {
                    ohTemp.setReportable(Boolean.parseBoolean(deliveryReportLocal));
                }

                if (nationalSignsLocal != null) {
                    ohTemp.setPdu(Boolean.parseBoolean(nationalSignsLocal));
                }

                if (flashLocal != null) {
                    ohTemp.setFlash(Boolean.parseBoolean(flashLocal));
                }

                if (matchResponsesLocal != null) {
                    ohTemp.setReceivable(Boolean.parseBoolean(matchResponsesLocal));
                }

                // Three lookups are tried in turn. For "600123456", the raw value is tried first,
                // then "+48600123456". For "+48600123456", the raw value is tried first, then the
                // prefixed one, then "600123456" with the prefix removed. If none matches, the SIM
                // with id 1 stays the sender.
                if (senderLocal != null) {
                    Sim sim = TerminalsDBManagement.getInstance().findSimByPhonenumber(senderLocal);
                    if(sim == null)
                        sim = TerminalsDBManagement.getInstance().findSimByPhonenumber("+48" + senderLocal);
                    if(sim == null)
                        sim = TerminalsDBManagement.getInstance().findSimByPhonenumber(senderLocal.replace("+48", ""));

                    if(sim != null)
                        ohTemp.setSourceId(sim);
                }

                // set propagation constraints (date and time); one that does not parse fails the task
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // SimpleDateFormat is lenient by default, so a value with an out-of-range field
                // such as month 13 rolls over instead of failing; only text that does not match
                // the pattern throws.
                if(!dateFromLocal.equals("")) {
                    try {
                        // The exception is logged to standard output and rethrown so the outer
                        // catch reports failure and skips both saves.
                        ohTemp.getPropagationid().setPropagationdatefrom(sdf.parse(dateFromLocal));
                    } catch(Exception e) {
                        System.out.println(e);
                        throw e;
                    }
                }
                if(!dateToLocal.equals("")) {
                    try {
                        ohTemp.getPropagationid().setPropagationdateto(sdf.parse(dateToLocal));
                    } catch(Exception e) {
                        System.out.println(e);
                        throw e;
                    }
                }
                // Times are parsed with HH:mm into Date values on the formatter's base day; only
                // the hour and minute come from the request.
                SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
                if(!timeFromLocal.equals("")) {
                    try {
                        ohTemp.getPropagationid().setPropagationtimefrom(stf.parse(timeFromLocal));
                    } catch(Exception e) {
                        System.out.println(e);
                        throw e;
                    }
                }
                if(!timeToLocal.equals("")) {
                    try {
                        ohTemp.getPropagationid().setPropagationtimeto(stf.parse(timeToLocal));
                    } catch(Exception e) {
                        System.out.println(e);
                        throw e;
                    }
                }
                // The request says whether sending is allowed, while the entity stores an
                // exclusion flag, hence the negation: saturday=true gives saturdayexclude=false.
                if(saturdayLocal != null) {
                    ohTemp.getPropagationid().setSaturdayexclude(!Boolean.parseBoolean(saturdayLocal));
                }
                if(sundayLocal != null) {
                    ohTemp.getPropagationid().setSundayexclude(!Boolean.parseBoolean(sundayLocal));
                }

                ohTemp.setFromfile((short) 2);
                ohTemp.setEntrydate(new Date());
                // The head is saved before its details are built, and the code keeps the object
                // saveItem returns rather than the one passed in, so the details below point to
                // the saved head.
                ohTemp = (Ordershead) OrdersDBManagement.getInstance().saveItem(ohTemp);

                // split drops trailing empty entries, so "a,b," yields two numbers, but "a,,b"
                // yields an empty middle entry; entries are not trimmed, so a space after a comma
                // becomes part of the number looked up.
                String[] recipientsArray = recipients.split(",");
                for(String phoneNumber: recipientsArray) {
                    // An unknown number still gets a recipient: ContactsValidator supplies a
                    // default contact for it instead of the request failing.
                    Contact cTemp = ContactsDBManagement.getInstance().findContactByPhoneNumber(phoneNumber);
                    if(cTemp == null)
                        cTemp = ContactsValidator.getDefaultContact(phoneNumber);

                    // Each detail is linked both ways, with its head set here and itself added to
                    // the head's list, so the second saveItem stores the details with the head.
                    Ordersdet odTemp = new Ordersdet(cTemp);
                    odTemp.setDestinationid(cTemp);
                    odTemp.setOrderid(ohTemp);
                    ohTemp.getOrdersdetList().add(odTemp);
                }
                // The second save stores the added details, and its returned object supplies the
                // id shown in the link to the checkTask page.
                ohTemp = (Ordershead) OrdersDBManagement.getInstance().saveItem(ohTemp);

                out.println("STATUS: OK");
                out.println("<p><font color=\"green\">Zadanie zostało dodane. Id: <a href=\"/old/checkTask?id=" + ohTemp.getId() + "\">" + ohTemp.getId() + "</a></font></p>");

            } catch (Exception e) {
                out.println("STATUS: FAILED");
                out.println("<p><font color=\"red\">Wystąpiły nieoczekiwane błędy.</font></p>");
            } finally {
                // Runs after success and failure alike, so listeners are notified even when a save
                // was only partly done.
                OrdersLookupManagement.getInstance().registerOutlookChanges();
            }
        }

        // The form is printed on every response, whatever the status, so a client can post another
        // task from the result page.
        out.println("<hr><br>");
        out.println("<form action=\"/old/newTask\" method=\"post\" >");
        out.println("<label for=\"content\">Treść wiadomości (<i>content</i>): </label><br>");
        out.println("<textarea name=\"content\" cols=\"40\" rows=\"5\"></textarea><br><br>");
        out.println("<label for=\"recipients\">Adresaci (<i>recipients</i>): </label><br>");
        out.println("<textarea name=\"recipients\" cols=\"40\" rows=\"3\"></textarea><br><br>");
        out.println("<input type=\"submit\" value=\"Utwórz zadanie\"/><br><br>");
        out.println("<hr><br>");

        // The activity checkbox always starts checked, matching the true default set on the head.
        out.println("<label for=\"activity\">Zadanie aktywne (<i>activity</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"activity\" value=\"true\" checked/>" +
                "<input type=\"hidden\" name=\"activity\" value=\"false\"/><br><br>");

        out.println("<label for=\"priority\">Priorytet zadania (<i>priority</i>): </label>");
        out.println("<select name=\"priority\">" +
                "<option value=\"1\">wysoki</option>" +
                "<option value=\"2\" selected>normalny</option>" +
                "<option value=\"3\">niski</option>" +
                "</select><br><br>");

        // The four entries follow deliveryReport, nationalSigns, flash and matchResponses in that
        // order; each becomes "checked" only when the current preference default is true, so the
        // form starts with the same values a bare request would get.
        String[] checked = {"", "", "", ""};
        if(deliveryReport)
            checked[0] = "checked";
        out.println("<label for=\"deliveryReport\">Raport potwierdzenia (<i>deliveryReport</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"deliveryReport\" value=\"true\" " + checked[0] + "/>" +
                "<input type=\"hidden\" name=\"deliveryReport\" value=\"false\"/><br><br>");

        if(nationalSigns)
            checked[1] = "checked";
        out.println("<label for=\"nationalSigns\">Znaki narodowe (<i>nationalSigns</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"nationalSigns\" value=\"true\" " + checked[1] + "/>" +
                "<input type=\"hidden\" name=\"nationalSigns\" value=\"false\"/><br><br>");

        if(flash)
            checked[2] = "checked";
        out.println("<label for=\"flash\">Wiadomość flash (<i>flash</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"flash\" value=\"true\" " + checked[2] + "/>" +
                "<input type=\"hidden\" name=\"flash\" value=\"false\"/><br><br>");

        if(matchResponses)
            checked[3] = "checked";
        out.println("<label for=\"matchResponses\">Dopasuj odpowiedzi (<i>matchResponses</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"matchResponses\" value=\"true\" " + checked[3] + "/>" +
                "<input type=\"hidden\" name=\"matchResponses\" value=\"false\"/><br><br>");

        out.println("<label for=\"sender\">Wysyłaj z karty SIM (<i>sender</i>): </label>");
        // An empty sender field is submitted as "" rather than left out, so all three lookups run
        // and, finding nothing, leave the SIM with id 1.
        out.println("<input type=\"text\" name=\"sender\"/><br><br>");

        out.println("<input type=\"submit\" value=\"Utwórz zadanie\"/><br><br>");
        out.println("<hr><br>");

        // Empty date and time fields also submit "", which the parsing block treats as not given.
        out.println("<label for=\"dateFrom\">Data (<i>yyyy-MM-dd</i>) wysyłania od (<i>dateFrom</i>): </label>");
        out.println("<input type=\"text\" name=\"dateFrom\" size=\"12\" maxlength=\"10\"/>");
        out.println("<label for=\"dateTo\">do (<i>dateTo</i>): </label>");
        out.println("<input type=\"text\" name=\"dateTo\" size=\"12\" maxlength=\"10\"/><br><br>");
        out.println("<label for=\"timeFrom\">Czas (<i>HH:mm</i>) wysyłania od (<i>timeFrom</i>): </label>");
        out.println("<input type=\"text\" name=\"timeFrom\" size=\"6\" maxlength=\"5\"/>");
        out.println("<label for=\"timeTo\">do (<i>timeTo</i>): </label>");
        out.println("<input type=\"text\" name=\"timeTo\" size=\"6\" maxlength=\"5\"/><br><br>");

        // Saturday starts checked and Sunday unchecked; these are only form starting values, since
        // a request without these parameters keeps whatever the default propagation holds.
        out.println("<label for=\"saturday\">Wysyłanie w sobotę (<i>saturday</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"saturday\" value=\"true\" checked/>" +
                "<input type=\"hidden\" name=\"saturday\" value=\"false\"/><br><br>");

        out.println("<label for=\"sunday\">Wysyłanie w niedzielę (<i>sunday</i>): </label>");
        out.println("<input type=\"checkbox\" name=\"sunday\" value=\"true\"/>" +
                "<input type=\"hidden\" name=\"sunday\" value=\"false\"/><br><br>");

        out.println("<input type=\"submit\" value=\"Utwórz zadanie\"/><br>");
        out.println("</form>");

        out.println("</body>");
        out.println("</html>");
        // Closing the writer completes the response; nothing may be written after this line.
        out.close();
    }

}
