package pl.brilafen.HTTPApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The rules the pages rest on: the id of the object, required fields, the password.
 */
public class HttpApiRulesTest extends HttpTestBase {

    @Test
    public void missingOrUnknownIdIsRefused() throws Exception {
        Client c = admin();
        Resp r = c.get("/findTask?output=html");
        assertEquals(302, r.code);
        assertTrue(r.location.endsWith("/noContent"));
        assertEquals("invalid id parameter", c.get("/findContact?output=json").status());
        assertEquals("invalid id parameter", c.get("/findContact?output=json&id=abc").status());
        assertEquals("id not exists", c.get("/findTask?output=json&id=999999").status());
        // The object of an earlier request is not shown again.
        int group = addGroup(c, unique("id rule "));
        assertTrue(exists(c, "Contactgroup", group));
        assertEquals("invalid id parameter", c.get("/findContactgroup?output=json&id=0").status());
        assertEquals("invalid id parameter", c.post("/editTask?output=json", "content", "x").status());
        assertEquals("id not exists", c.post("/editContactgroup?output=json&id=999999", "groupname", "x").status());
    }

    @Test
    public void emptyRequiredFieldIsRefusedOnAddAndEdit() throws Exception {
        Client c = admin();
        assertEquals("invalid parameter: content", c.post("/addTask?output=json", "content", " ", "subtasks", "600700900").status());
        assertEquals("invalid parameter: phonenumber", c.post("/addContact?output=json", "firstname", "Bez numeru").status());
        // A refused add leaves nothing behind: later saves still work.
        int group = addGroup(c, "przed");
        Resp r = c.post("/editContactgroup?output=html&id=" + group, "groupname", "", "submitted", "Zapisz");
        assertEquals(200, r.code);
        // A refused edit shows the form again; the next, unrelated save does not write what was typed.
        int task = addTask(c, "Hello world", "600700901");
        JsonElement propagation = find(c, "Task", task).getAsJsonObject("object").get("propagationid");
        r = c.post("/editTask?output=html&id=" + task, "content", "", "propagationdateto", "01-01-2031", "submitted", "Zapisz");
        assertEquals(200, r.code);
        assertTrue(r.body.contains("name=\"submitted\""));
        addGroup(c, unique("po "));
        assertEquals("przed", find(c, "Contactgroup", group).getAsJsonObject("object").get("groupname").getAsString());
        JsonObject saved = find(c, "Task", task).getAsJsonObject("object");
        assertEquals("Hello world", saved.get("content").getAsString());
        assertEquals(propagation, saved.get("propagationid"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Client c = new Client();
        assertEquals("not logged in", c.get("/searchTask?output=json&user=" + USER + "&password=wrong").status());
        assertTrue(c.post("/login?output=html", "user", USER, "password", "wrong").body.contains("Niepoprawna"));
        assertTrue(c.post("/old/login", "user", USER, "password", "wrong").body.contains("STATUS: FAILED"));
        assertTrue(c.post("/old/newTask", "user", USER, "password", "wrong", "content", "x", "recipients", "600").body.contains("STATUS: FAILED"));
        // The right password in the parameters logs in on the spot.
        assertEquals("logged in", new Client().get("/login?output=json&user=" + USER + "&password=" + PASSWORD).status());
    }
}
