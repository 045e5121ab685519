/*
 * Checks the HTTP pages' shared rules against a running server: how bad or unknown ids are
 * answered, that blank or unparseable fields refuse an add or edit and save nothing, and that the
 * option parameter must be a number. It also covers how login renews the session cookie, refusal
 * of wrong passwords, and refusal of responses for a task flagged in the database. The last checks
 * fire many requests at once and require each answer to match its own login and dates. All
 * requests go through the cookie-keeping Client and helpers of HttpTestBase, against one server
 * per class.
 */
package pl.brilafen.HTTPApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.OrdersManagement.OrdersDBManagement;

/**
 * The rules the pages rest on: the id of the object, required fields, the password.
 */
public class HttpApiRulesTest extends HttpTestBase {

    @Test
    public void missingOrUnknownIdIsRefused() throws Exception {
        Client c = admin();
        Resp r = c.get("/findTask?output=html");
        // Without an id, HTML output is answered with a redirect to /noContent rather than a page.
        assertEquals(302, r.code);
        assertTrue(r.location.endsWith("/noContent"));
        // JSON output reports a missing id and a non-numeric id the same way, while a well-formed
        // id with no row gives "id not exists".
        assertEquals("invalid id parameter", c.get("/findContact?output=json").status());
        assertEquals("invalid id parameter", c.get("/findContact?output=json&id=abc").status());
        assertEquals("id not exists", c.get("/findTask?output=json&id=999999").status());
        // The object of an earlier request is not shown again.
        int group = addGroup(c, unique("id rule "));
        assertTrue(exists(c, "Contactgroup", group));
        // Zero is refused as a malformed id even after an object has just been created.
        assertEquals("invalid id parameter", c.get("/findContactgroup?output=json&id=0").status());
        assertEquals("invalid id parameter", c.post("/editTask?output=json", "content", "x").status());
        assertEquals("id not exists", c.post("/editContactgroup?output=json&id=999999", "groupname", "x").status());
    }

    @Test
    public void emptyRequiredFieldIsRefusedOnAddAndEdit() throws Exception {
        Client c = admin();
        // A content of only a space counts as empty.
        assertEquals("invalid parameter: content", c.post("/addTask?output=json", "content", " ", "subtasks", "600700900").status());
        assertEquals("invalid parameter: phonenumber", c.post("/addContact?output=json", "firstname", "Bez numeru").status());
        // A refused add leaves nothing behind: later saves still work.
        int group = addGroup(c, "przed");
        // With output=html and "submitted", a refused edit answers 200 with the form instead of a
        // redirect.
        Resp r = c.post("/editContactgroup?output=html&id=" + group, "groupname", "", "submitted", "Zapisz");
        assertEquals(200, r.code);
        // A refused edit shows the form again; the next, unrelated save does not write what was typed.
        int task = addTask(c, "Hello world", "600700901");
        // Read before the refused edit, so the later check can show the valid date sent with it
        // was not applied either.
        JsonElement propagation = find(c, "Task", task).getAsJsonObject("object").get("propagationid");
        r = c.post("/editTask?output=html&id=" + task, "content", "", "propagationdateto", "01-01-2031", "submitted", "Zapisz");
        assertEquals(200, r.code);
        // The form is shown again: its submit field is in the body.
        assertTrue(r.body.contains("name=\"submitted\""));
        addGroup(c, unique("po "));
        assertEquals("przed", find(c, "Contactgroup", group).getAsJsonObject("object").get("groupname").getAsString());
        JsonObject saved = find(c, "Task", task).getAsJsonObject("object");
        assertEquals("Hello world", saved.get("content").getAsString());
        assertEquals(propagation, saved.get("propagationid"));
    }

    @Test
    public void valueThatCannotBeSetRefusesTheEditAndSavesNothing() throws Exception {
        Client c = admin();
        int task = addTask(c, "Before", "600700902");
        // An unparseable value is reported by its field name, even when content itself is valid.
        assertEquals("invalid parameter: propagationdatefrom",
                c.post("/editTask?output=json&id=" + task, "content", "After", "propagationdatefrom", "no date").status());
        assertEquals("invalid parameter: priority", c.post("/editTask?output=json&id=" + task, "content", "After", "priority", "high").status());
        Resp r = c.post("/editTask?output=html&id=" + task, "content", "After", "priority", "high", "submitted", "Zapisz");
        assertEquals(200, r.code);
        int group = addGroup(c, unique("parse "));
        // The contact starts in one group, so the check below can see the membership is unchanged.
        int contact = addContact(c, "600700903", "Before", group + "");
        assertEquals("invalid parameter: ctgList", c.post("/editContact?output=json&id=" + contact, "firstname", "After", "groups", "x").status());
        // The same bad group list also refuses an add; the phone-number lookup at the end confirms
        // no contact was created.
        assertEquals("invalid parameter: ctgList", c.post("/addContact?output=json", "phonenumber", "600700904", "groups", "x").status());
        // Nothing of the refused requests is saved, not even by a later save.
        addGroup(c, unique("after "));
        assertEquals("Before", find(c, "Task", task).getAsJsonObject("object").get("content").getAsString());
        JsonObject o = find(c, "Contact", contact).getAsJsonObject("object");
        assertEquals("Before", o.get("firstname").getAsString());
        // The first group entry still points at the original group, so the bad list replaced
        // nothing.
        assertEquals(group, o.getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonObject("group").get("id").getAsInt());
        assertNull(ContactsDBManagement.getInstance().findContactByPhoneNumber("600700904"));
    }

    @Test
    public void optionThatIsNoNumberIsNotKept() throws Exception {
        Client c = admin();
        int contact = addContact(c, "600700905", "Opcja");
        // A non-numeric option gives a generic error, and the contact survives: the next delete,
        // without option, still succeeds.
        assertEquals("unexpected error", c.get("/deleteContact?output=json&option=abc&id=" + contact).status());
        assertEquals("deleted succefully", c.get("/deleteContact?output=json&id=" + contact).status());
        assertFalse(exists(c, "Contact", contact));
    }

    @Test
    public void loginGivesTheSessionANewId() throws Exception {
        Client c = new Client();
        // Visiting /old first gives the client a session cookie before it logs in.
        c.get("/old");
        String before = c.cookie;
        assertTrue(c.post("/old/login", "user", USER, "password", PASSWORD).body.contains("STATUS: OK"));
        // The login must hand out a new cookie; a session id kept across login fails here.
        assertFalse(before.equals(c.cookie));
        Client earlier = new Client();
        earlier.cookie = before;
        // The cookie from before the login must not be logged in.
        assertTrue(earlier.get("/old").body.contains("STATUS: FAILED"));
        // The new pages: the login keeps the page it sends back to.
        c = new Client();
        c.get("/searchReply?output=html");
        before = c.cookie;
        Resp r = c.post("/login?output=html", "user", USER, "password", PASSWORD);
        // Logging in from the form redirects back to the page visited before.
        assertTrue(r.location, r.location.endsWith("/searchReply?output=html"));
        assertFalse(before.equals(c.cookie));
        earlier.cookie = before;
        assertEquals("not logged in", earlier.get("/searchTask?output=json").status());
    }

    @Test
    public void oldResponsesOfTaskNotForHttpAreRefused() throws Exception {
        int task = addTask(admin(), unique("not for http "), "600700906");
        // The task is flagged in the database with setFromfile(1); the old API must then refuse
        // its responses, even though a reply exists.
        Ordershead oh = OrdersDBManagement.getInstance().findOhById(task);
        oh.setFromfile((short) 1);
        OrdersDBManagement.getInstance().saveItem(oh);
        reply("600700906", "answer");
        Client c = new Client();
        c.post("/old/login", "user", USER, "password", PASSWORD);
        String body = c.get("/old/checkResponses?id=" + subtaskOf(task, "600700906")).body;
        assertTrue(body.contains("STATUS: FAILED"));
        assertFalse(body, body.contains("STATUS: OK"));
    }

    @Test
    public void requestsAtTheSameTimeKeepTheirOwnLogin() throws Exception {
        final Client in = admin();
        final int task = addTask(in, unique("parallel "), "600700907");
        // 300 rounds of two requests: the logged-in client must always find the task, and a fresh
        // client with no cookie must never find it, even when both run at once.
        allAtOnce(300, () -> in.get("/findTask?output=json&id=" + task).body.contains("\"found\""),
                () -> !new Client().get("/findTask?output=json&id=" + task).body.contains("\"found\""));
    }

    @Test
    public void pagesAtTheSameTimeShowTheirOwnDates() throws Exception {
        final Client c = admin();
        final int task = addTask(c, unique("old date "), "600700908");
        Ordershead oh = OrdersDBManagement.getInstance().findOhById(task);
        // A fixed instant far from now, so the task's date and the reply's date render
        // differently.
        oh.setEntrydate(new Date(1000000000000L));
        OrdersDBManagement.getInstance().saveItem(oh);
        final int reply = reply("600700908", "new date");
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        final String taskDate = format.format(oh.getEntrydate());
        final String replyDate = format.format(OrdersDBManagement.getInstance().findRById(reply).getEntrydate());
        // Both pages are requested 1000 times each on one client; if concurrent requests mixed up
        // their dates, a page would lack its own date and fail.
        allAtOnce(1000, () -> c.get("/findTask?output=html&id=" + task).body.contains(taskDate),
                () -> c.get("/findReply?output=html&id=" + reply).body.contains(replyDate));
    }

    /** Sends each request the given number of times, eight at once, and checks every answer. */
    @SafeVarargs
    private static void allAtOnce(int rounds, Callable<Boolean>... requests) throws Exception {
        // Eight threads, so up to eight requests are in flight at once.
        ExecutorService pool = Executors.newFixedThreadPool(8);
        try {
            List<Future<Boolean>> answers = new ArrayList<Future<Boolean>>();
            for (int i = 0; i < rounds; i++) {
                for (Callable<Boolean> request : requests) {
                    // All callables are queued before any answer is read, so they overlap instead
                    // of running one after another.
                    answers.add(pool.submit(request));
                }
            }
            for (int i = 0; i < answers.size(); i++) {
                // Answers are in submission order: index i is round i / requests.length and
                // request i % requests.length; with two requests, i = 5 is round 2, second
                // request.
                assertTrue("request " + i + " of " + requests.length + " a round", answers.get(i).get());
            }
        } finally {
            // Runs even when an assertion fails; shutdown accepts no new tasks and lets the
            // threads end once the queue drains.
            pool.shutdown();
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Client c = new Client();
        // Credentials passed as parameters with a wrong password do not log in.
        assertEquals("not logged in", c.get("/searchTask?output=json&user=" + USER + "&password=wrong").status());
        // The HTML login form answers with a page containing the "Niepoprawna" message.
        assertTrue(c.post("/login?output=html", "user", USER, "password", "wrong").body.contains("Niepoprawna"));
        assertTrue(c.post("/old/login", "user", USER, "password", "wrong").body.contains("STATUS: FAILED"));
        // The old API also refuses credentials passed inline with a command.
        assertTrue(c.post("/old/newTask", "user", USER, "password", "wrong", "content", "x", "recipients", "600").body.contains("STATUS: FAILED"));
        // The right password in the parameters logs in on the spot.
        assertEquals("logged in", new Client().get("/login?output=json&user=" + USER + "&password=" + PASSWORD).status());
    }
}
