/*
 * Tests the HTTP API end to end through a running server, one test for each job: server start,
 * login, the index and error pages, search, find, add, edit, delete, static resources and the old
 * API. Data is made through shared helpers such as addTask, addContact, addGroup and reply.
 * Results are checked through find and exists, using a logged-in client from admin() or a fresh
 * Client with no login. Assertions read HTML bodies, redirect locations and status codes, and the
 * status text of JSON answers.
 */
package pl.brilafen.HTTPApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * One test per job of the HTTP API, each over HTTP against a running server.
 */
public class HttpApiJobsTest extends HttpTestBase {

    /**
     * Probes a port with a GET of the login page, which a client that is not logged in can open. A
     * refused connection means nothing listens there, and the probe returns false instead of
     * failing the test.
     */
    private static boolean answers(int p) throws Exception {
        Client c = new Client();
        c.clientPort = p;
        try {
            return c.get("/login?output=html").code == 200;
        } catch (ConnectException e) {
            return false;
        }
    }

    @Test
    public void serverStartsWithProgramAndFromOptionsPage() throws Exception {
        // Two ports are used so that a move from one to the other can be told apart.
        int p1 = freePort();
        int p2 = freePort();
        // The stored password hash is read first so the test can check that saving the options
        // leaves it unchanged.
        String hash = prefs().get("httpPassword", "");
        prefs().putBoolean("runOnStart", true);
        prefs().putInt("httpPort", p1);
        // With runOnStart true and httpPort set to p1, restored() is expected to start the server
        // there, and the next assert checks it.
        new Installer().restored();
        assertTrue(answers(p1));

        // The options page moves the running server to a new port and stops it with runOnStart off.
        OptionsPanel panel = new OptionsPanel(new OptionsController());
        // load reads the new port into the panel and store applies it; the asserts expect p2 to
        // answer and p1 to fall silent.
        prefs().putInt("httpPort", p2);
        panel.load();
        panel.store();
        assertTrue(answers(p2));
        assertFalse(answers(p1));
        assertEquals("an empty password field keeps the stored hash", hash, prefs().get("httpPassword", ""));
        // With runOnStart off, the same load and store must stop the server, so p2 no longer
        // answers.
        prefs().putBoolean("runOnStart", false);
        panel.load();
        panel.store();
        assertFalse(answers(p2));
    }

    @Test
    public void loginLogoutAndRefusalWhenNotLogged() throws Exception {
        // The task is made with a logged-in client so the refused delete below has a real row to
        // leave alone.
        int task = addTask(admin(), unique("keep "), "600700800");
        Client c = new Client();
        // A page that is not logged in does nothing, a delete included.
        assertEquals(302, c.post("/deleteTask?output=html&id=" + task, "yes", "Tak").code);
        // exists uses the admin client, so this shows that the delete sent without a login removed
        // nothing.
        assertTrue(exists(admin(), "Task", task));
        Resp r = c.get("/searchTask?output=html");
        // An HTML page redirects a client that is not logged in to the login page, while the JSON
        // form of the same page answers with a status.
        assertEquals(302, r.code);
        assertTrue(r.location.endsWith("/login?output=html"));
        assertEquals("not logged in", c.get("/searchTask?output=json").status());

        assertTrue(c.get("/login?output=html").body.contains("name=\"password\""));
        // After the login POST the redirect goes back to /searchTask, the page refused earlier, so
        // the page first asked for is kept across the login.
        r = c.post("/login?output=html", "user", USER, "password", PASSWORD);
        assertTrue(r.location, r.location.endsWith("/searchTask?output=html"));
        assertEquals(200, c.get("/searchTask?output=html").code);
        // After the login the session is logged in, so the JSON form of /login reports logged in.
        assertEquals("logged in", c.get("/login?output=json").status());

        assertTrue(c.get("/logout?output=html").body.contains("Wylogowano"));
        // After logout the index redirects again, which shows the login was dropped.
        assertEquals(302, c.get("/?output=html").code);
    }

    @Test
    public void indexNoContentAndUnknownPath() throws Exception {
        // A bare / with no output parameter still returns the menu, with links to search, to add
        // and to the old API.
        Client c = admin();
        String index = c.get("/").body;
        assertTrue(index.contains("/searchTask?output=html") && index.contains("/addContact?output=html") && index.contains("/old"));
        // /noContent answers in the body only, while an unknown path must also carry status 404.
        assertTrue(c.get("/noContent").body.contains("Brak tre"));
        Resp r = c.get("/no/such/page");
        assertEquals(404, r.code);
        assertTrue(r.body.contains("Strona nie istnieje"));
        // In JSON mode an unknown path answers with the fixed status text.
        assertEquals("page not exists", c.get("/no/such/page?output=json").status());
    }

    @Test
    public void searchesWithFilterAndSort() throws Exception {
        Client c = admin();
        String content = unique("search ");
        int task = addTask(c, content, "600700801");
        String name = unique("Szukany");
        int contact = addContact(c, "600700802", name);
        String groupName = unique("grupa ");
        int group = addGroup(c, groupName);
        String text = unique("odpowiedz ");
        // The reply is sent from the task's number, so a search for its unique text finds exactly
        // one reply.
        int reply = reply("600700801", text);

        // Both active and inactive are ticked, so the new task is found whatever its state; a sort
        // on one hit cannot change the count.
        String body = c.post("/searchTask?output=html", "submitted", "Szukaj", "content", content, "active", "true",
                "inactive", "true", "sortBy", "entrydate", "desc", "true").body;
        // The singular wiersz is what Util.getWord gives for exactly one row.
        assertTrue(body.contains("Znaleziono 1 wiersz") && body.contains("findTask?id=" + task + "&"));
        body = c.post("/searchContact?output=html", "submitted", "Szukaj", "search", name, "sortBy", "surname", "desc", "true").body;
        assertTrue(body.contains("Znaleziono 1 wiersz") && body.contains("findContact?id=" + contact + "&"));
        // The message parameter is echoed by Search.messageHTML; the + in the query decodes to a
        // space.
        body = c.get("/searchContactgroup?output=html&message=Wpis+dodano").body;
        assertTrue(body.contains("findContactgroup?id=" + group + "&") && body.contains(groupName) && body.contains("Wpis dodano"));
        body = c.post("/searchReply?output=html", "submitted", "Szukaj", "content", text, "sortBy", "content").body;
        assertTrue(body.contains("Znaleziono 1 wiersz") && body.contains("findReply?id=" + reply + "&"));
    }

    @Test
    public void findsShowOneObjectInHtmlAndJson() throws Exception {
        Client c = admin();
        String content = unique("find ");
        // Two recipient numbers should give the task two subtasks, which the JSON check below
        // counts.
        int task = addTask(c, content, "600700803,600700804");
        int subtask = subtaskOf(task, "600700803");
        int reply = reply("600700803", "find reply");
        int group = addGroup(c, unique("find group "));
        // The contact is created inside the group, so the contact page and the group page must
        // each link to the other.
        int contact = addContact(c, "600700805", "Znaleziony", group + "");

        assertTrue(c.get("/findTask?output=html&id=" + task).body.contains(content));
        JsonObject o = find(c, "Task", task).getAsJsonObject("object");
        assertEquals(content, o.get("content").getAsString());
        assertEquals(2, o.getAsJsonArray("subtasks").size());
        // The subtask page must link to the reply sent from its number, and the JSON replies array
        // must hold that reply's id first.
        assertTrue(c.get("/findSubtask?output=html&id=" + subtask).body.contains("findReply?id=" + reply + "&"));
        assertEquals(reply, find(c, "Subtask", subtask).getAsJsonObject("object").getAsJsonArray("replies").get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(c.get("/findReply?output=html&id=" + reply).body.contains("find reply"));
        assertEquals("find reply", find(c, "Reply", reply).getAsJsonObject("object").get("content").getAsString());
        assertTrue(c.get("/findContact?output=html&id=" + contact).body.contains("findContactgroup?id=" + group + "&"));
        assertEquals("Znaleziony", find(c, "Contact", contact).getAsJsonObject("object").get("firstname").getAsString());
        assertTrue(c.get("/findContactgroup?output=html&id=" + group).body.contains("findContact?id=" + contact + "&"));
        assertEquals(group, find(c, "Contactgroup", group).getAsJsonObject("object").get("id").getAsInt());
    }

    @Test
    public void addsTaskContactAndGroup() throws Exception {
        Client c = admin();
        // The add form must offer a subtasks field, which the addTask helper fills with the
        // recipient numbers.
        assertTrue(c.get("/addTask?output=html").body.contains("name=\"subtasks\""));
        int task = addTask(c, unique("add "), "600700806,600700807");
        assertEquals(2, find(c, "Task", task).getAsJsonObject("object").getAsJsonArray("subtasks").size());
        int group = addGroup(c, unique("add group "));
        int contact = addContact(c, "600700808", "Dodany", group + "");
        JsonObject o = find(c, "Contact", contact).getAsJsonObject("object");
        assertEquals("600700808", o.get("phonenumber").getAsString());
        // Membership comes as a groups array whose entries hold the group as a nested group
        // object.
        assertEquals(group, o.getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonObject("group").get("id").getAsInt());
        // The HTML form sends the user back to the list with a message.
        String name = unique("html group ");
        // The HTML submit answers with a redirect to the list and a message, not with the saved
        // object.
        Resp r = c.post("/addContactgroup?id=-1&output=html", "groupname", name, "submitted", "Zapisz");
        assertTrue(r.location, r.location.contains("/searchContactgroup?output=html&message="));
        assertTrue(c.get("/searchContactgroup?output=html").body.contains(name));
    }

    @Test
    public void editsSaveChanges() throws Exception {
        Client c = admin();
        int task = addTask(c, unique("edit "), "600700809");
        int contact = addContact(c, "600700810", "Przed");
        int group = addGroup(c, unique("edit group "));
        int reply = reply("600700810", "edit reply");

        assertTrue(c.get("/editTask?output=html&id=" + task).body.contains("name=\"content\""));
        // The JSON status must match the server's status string character for character, including
        // its spelling.
        assertEquals("updated succefully", c.post("/editTask?output=json&id=" + task, "content", "zmieniona").status());
        assertEquals("zmieniona", find(c, "Task", task).getAsJsonObject("object").get("content").getAsString());
        assertEquals("updated succefully", c.post("/editContact?output=json&id=" + contact, "firstname", "Po").status());
        assertEquals("Po", find(c, "Contact", contact).getAsJsonObject("object").get("firstname").getAsString());
        Resp r = c.post("/editContactgroup?output=html&id=" + group, "groupname", "nowa nazwa", "submitted", "Zapisz");
        assertTrue(r.location, r.location.contains("/searchContactgroup?output=html&message="));
        assertEquals("nowa nazwa", find(c, "Contactgroup", group).getAsJsonObject("object").get("groupname").getAsString());
        // readed is the field name exactly as the server uses it.
        assertEquals("updated succefully", c.post("/editReply?output=json&id=" + reply, "readed", "true").status());
        assertTrue(find(c, "Reply", reply).getAsJsonObject("object").get("readed").getAsBoolean());
    }

    @Test
    public void deletesOneAndSeveralAndTheContactModes() throws Exception {
        Client c = admin();
        int t1 = addTask(c, unique("del "), "600700811,600700812");
        int sub = subtaskOf(t1, "600700811");
        int rep = reply("600700811", "del reply");
        // Reply, subtask and task are each deleted by id through JSON, and each deletion is
        // confirmed with exists.
        assertEquals("deleted succefully", c.get("/deleteReply?output=json&id=" + rep).status());
        assertFalse(exists(c, "Reply", rep));
        assertEquals("deleted succefully", c.get("/deleteSubtask?output=json&id=" + sub).status());
        assertFalse(exists(c, "Subtask", sub));
        assertEquals("deleted succefully", c.get("/deleteTask?output=json&id=" + t1).status());
        assertFalse(exists(c, "Task", t1));

        // Several ids: the list form asks first, then deletes on "yes".
        int t2 = addTask(c, unique("del "), "600700813");
        int t3 = addTask(c, unique("del "), "600700814");
        // ids[0] carries both t2 and 0, and ids[1] carries only 0; the confirmation link must list
        // only the non-zero ids, t2 then t3.
        Resp r = c.post("/deleteTask?output=html", "ids[0]", t2 + "", "ids[0]", "0", "ids[1]", "0", "ids[2]", t3 + "");
        assertTrue(r.body.contains("deleteTask?id=" + t2 + "," + t3 + "&"));
        // Posting yes to that link performs the deletion and redirects to the list with a message.
        r = c.post("/deleteTask?output=html&id=" + t2 + "," + t3, "yes", "Tak");
        assertTrue(r.location.contains("/searchTask?output=html&message="));
        assertFalse(exists(c, "Task", t2) || exists(c, "Task", t3));

        // Contacts: 0 keeps one that a subtask refers to, 1 unlinks it, 2 takes its subtasks along.
        int t4 = addTask(c, unique("del "), "600700815,600700816");
        JsonObject o = find(c, "Task", t4).getAsJsonObject("object");
        int s4a = o.getAsJsonArray("subtasks").get(0).getAsJsonObject().get("id").getAsInt();
        int s4b = o.getAsJsonArray("subtasks").get(1).getAsJsonObject().get("id").getAsInt();
        // The destinations are the contacts that the two subtasks are sent to, read from their
        // JSON.
        int ca = destination(c, s4a);
        int cb = destination(c, s4b);
        // The response of these calls is not checked; only exists decides whether each option
        // worked.
        c.get("/deleteContact?output=json&option=0&id=" + ca);
        assertTrue(exists(c, "Contact", ca));
        c.get("/deleteContact?output=json&option=1&id=" + ca);
        assertFalse(exists(c, "Contact", ca));
        assertTrue(exists(c, "Subtask", s4a));
        c.get("/deleteContact?output=json&option=2&id=" + cb);
        assertFalse(exists(c, "Contact", cb) || exists(c, "Subtask", s4b));

        // Groups: 0 keeps one with contacts, 1 leaves its contacts ungrouped, 2 deletes them too.
        int g1 = addGroup(c, unique("del group "));
        int c1 = addContact(c, "600700817", "Grupowy", g1 + "");
        c.get("/deleteContactgroup?output=json&option=0&id=" + g1);
        assertTrue(exists(c, "Contactgroup", g1));
        c.get("/deleteContactgroup?output=json&option=1&id=" + g1);
        assertFalse(exists(c, "Contactgroup", g1));
        assertTrue(exists(c, "Contact", c1));
        int g2 = addGroup(c, unique("del group "));
        int c2 = addContact(c, "600700818", "Grupowy", g2 + "");
        c.get("/deleteContactgroup?output=json&option=2&id=" + g2);
        assertFalse(exists(c, "Contactgroup", g2) || exists(c, "Contact", c2));
    }

    /**
     * Reads the id of the contact a subtask is sent to, from the destinationid object in the
     * subtask's JSON.
     */
    private static int destination(Client c, int subtask) throws Exception {
        return find(c, "Subtask", subtask).getAsJsonObject("object").getAsJsonObject("destinationid").get("id").getAsInt();
    }

    @Test
    public void resourcesAreServed() throws Exception {
        // A fresh client with no login must still receive the style sheet, the script and the
        // image.
        Client c = new Client();
        assertTrue(c.get("/resources/style.css").body.contains("noResult"));
        assertTrue(c.get("/resources/functions.js").body.contains("function checkCanDeleteChoosen(formId)"));
        Resp r = c.get("/resources/home.png");
        assertEquals(200, r.code);
        assertTrue(r.body.startsWith("\uFFFDPNG"));
    }

    @Test
    public void oldApi() throws Exception {
        Client c = new Client();
        // Without a login the old index shows FAILED; the old login then sets the shared flag, and
        // the index shows OK.
        assertTrue(c.get("/old").body.contains("STATUS: FAILED"));
        assertTrue(c.post("/old/login", "user", USER, "password", PASSWORD).body.contains("STATUS: OK"));
        assertTrue(c.get("/old").body.contains("STATUS: OK"));
        String content = unique("old ");
        // Task options for the old newTask page; each one is checked below against the fields of
        // the stored task.
        String body = c.post("/old/newTask", "content", content, "recipients", "48600900001,48600900002", "activity", "false",
                "priority", "1", "deliveryReport", "false", "nationalSigns", "true", "flash", "true", "matchResponses", "true",
                "sender", "000", "dateFrom", "2030-01-02", "dateTo", "2030-01-05", "timeFrom", "08:00", "timeTo", "18:30",
                "saturday", "false", "sunday", "true").body;
        assertTrue(body, body.contains("STATUS: OK"));
        Matcher m = Pattern.compile("checkTask\\?id=(\\d+)").matcher(body);
        assertTrue(m.find());
        // The task id is taken from the checkTask link in the answer.
        int task = Integer.parseInt(m.group(1));

        JsonObject o = find(admin(), "Task", task).getAsJsonObject("object");
        assertEquals(1, o.get("priority").getAsInt());
        // The test expects activity and deliveryReport false to store active and reportable as
        // false, and nationalSigns, flash and matchResponses true to store pdu, flash and
        // receivable as true.
        assertFalse(o.get("active").getAsBoolean() || o.get("reportable").getAsBoolean());
        assertTrue(o.get("pdu").getAsBoolean() && o.get("flash").getAsBoolean() && o.get("receivable").getAsBoolean());
        JsonObject p = o.getAsJsonObject("propagationid");
        // Dates sent year first must come back day first, with a midnight time added.
        assertEquals("02-01-2030 00:00:00", p.get("propagationdatefrom").getAsString());
        assertEquals("05-01-2030 00:00:00", p.get("propagationdateto").getAsString());
        assertTrue(p.get("propagationtimefrom").getAsString().endsWith("08:00:00") && p.get("propagationtimeto").getAsString().endsWith("18:30:00"));
        // The day flags are inverted: saturday false must be stored as saturdayexclude true, and
        // sunday true as sundayexclude false.
        assertTrue(p.get("saturdayexclude").getAsBoolean());
        assertFalse(p.get("sundayexclude").getAsBoolean());

        // The reply comes from the first recipient, so the task's check page must offer a
        // checkResponses link that lists it.
        reply("48600900001", "old reply");
        body = c.get("/old/checkTask?id=" + task).body;
        assertTrue(body.contains("STATUS: OK") && body.contains(content));
        // The checkResponses id is read from the checkTask page, so the test does not assume it
        // equals the task id.
        m = Pattern.compile("/old/checkResponses\\?id=(\\d+)").matcher(body);
        assertTrue(body, m.find());
        body = c.get("/old/checkResponses?id=" + m.group(1)).body;
        assertTrue(body.contains("STATUS: OK") && body.contains("old reply"));
    }
}
