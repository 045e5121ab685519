/*
 * Base for the HTTP tests: before each class it stores a test user in the module preferences and
 * starts an HTTPServer on a free local port; after the class it stops the server and clears those
 * preferences. Client sends GET and form POST requests to that port, does not follow redirects,
 * and keeps the first part of any Set-Cookie as its session. The add, find and exists helpers call
 * JSON pages through a Client and assert success, while subtaskOf and reply work directly on the
 * database managers. Clients must be created after startServer, since each takes the port when
 * built.
 */
package pl.brilafen.HTTPApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.openide.util.NbPreferences;

import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;
import pl.brilafen.Util.SHA1Util;

/**
 * One real HTTPServer per test class on a free port, a test user in the preferences, and an HTTP
 * client that keeps its session cookie.
 */
public abstract class HttpTestBase {

    static final String USER = "tester";
    static final String PASSWORD = "test-pass-1";
    /**
     * Shared by all tests of a class: set in startServer and stopped in stopServer.
     */
    static HTTPServer server;
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only when no netbeans.user is set, it points at a new temporary directory before any
        // preferences are touched.
        if (System.getProperty("netbeans.user") == null) {
            System.setProperty("netbeans.user", Files.createTempDirectory("httpapi-test").toString());
        }
        prefs().put("httpUser", USER);
        // The preference holds the SHA-1 digest of the password; clients send PASSWORD itself.
        prefs().put("httpPassword", SHA1Util.getSha1(PASSWORD));
        port = freePort();
        server = new HTTPServer(port, false);
        // startServer reports success as a boolean, so a failed start stops the class here.
        assertTrue(server.startServer());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stopServer();
        // Removes every key of the module node, not only the two set above.
        prefs().clear();
    }

    static Preferences prefs() {
        return NbPreferences.forModule(OptionsPanel.class);
    }

    static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed on return so the server
        // can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static class Resp {
        int code;
        String body;
        String location;

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        /**
         * Assumes a JSON body with a "status" field; an HTML body makes the parse throw.
         */
        String status() {
            return json().get("status").getAsString();
        }

        JsonObject object() {
            return json().getAsJsonObject("object");
        }
    }

    /** A browser: keeps the session cookie; talks to the given port. */
    static class Client {
        String cookie;
        /**
         * Copied from the static port when the Client is built.
         */
        int clientPort = port;

        Resp get(String path) throws Exception {
            return send(path, null);
        }

        /** POST of name/value pairs as a form. */
        Resp post(String path, String... kv) throws Exception {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Pairs become "name=value" joined by '&', e.g. ("a", "1", "b", "x y") gives
                // "a=1&b=x+y"; an odd count of arguments fails on the missing value.
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            return send(path, form.toString());
        }

        private Resp send(String path, String form) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + clientPort + path).openConnection();
            // Redirects are not followed, so tests see the 302 and its Location.
            c.setInstanceFollowRedirects(false);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            if (form != null) {
                // Having output makes the request a POST.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            Resp r = new Resp();
            r.code = c.getResponseCode();
            r.location = c.getHeaderField("Location");
            String setCookie = c.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Only the name=value part before the first ';' is kept; attributes such as Path
                // are dropped.
                cookie = setCookie.split(";")[0];
            }
            // For codes of 400 and up the body comes from the error stream, which can be null;
            // then the body is empty.
            InputStream in = r.code >= 400 ? c.getErrorStream() : c.getInputStream();
            r.body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return r;
        }
    }

    /** A client logged in through the login form. */
    static Client admin() throws Exception {
        Client c = new Client();
        Resp r = c.post("/login?output=html", "user", USER, "password", PASSWORD);
        // A successful form login redirects; the Client keeps the session cookie it got.
        assertEquals(302, r.code);
        return c;
    }

    static String unique(String prefix) {
        // The nanoTime suffix keeps names from colliding between tests and runs.
        return prefix + System.nanoTime();
    }

    static int addTask(Client c, String content, String numbers) throws Exception {
        Resp r = c.post("/addTask?output=json", "content", content, "subtasks", numbers);
        assertEquals(r.body, "added succefully", r.status());
        return r.object().get("id").getAsInt();
    }

    static int addContact(Client c, String number, String firstname, String... groups) throws Exception {
        String[] kv = {"phonenumber", number, "firstname", firstname, "surname", "Testowy"};
        // Group ids are sent as one comma-separated value, e.g. "5,7".
        if (groups.length > 0) {
            kv = new String[]{"phonenumber", number, "firstname", firstname, "surname", "Testowy", "groups", String.join(",", groups)};
        }
        Resp r = c.post("/addContact?output=json", kv);
        assertEquals(r.body, "added succefully", r.status());
        return r.object().get("id").getAsInt();
    }

    static int addGroup(Client c, String name) throws Exception {
        Resp r = c.post("/addContactgroup?output=json", "groupname", name);
        assertEquals(r.body, "added succefully", r.status());
        return r.object().get("id").getAsInt();
    }

    static JsonObject find(Client c, String page, int id) throws Exception {
        return c.get("/find" + page + "?output=json&id=" + id).json();
    }

    static boolean exists(Client c, String page, int id) throws Exception {
        return find(c, page, id).get("status").getAsString().equals("found");
    }

    /** The id of the first subtask of a task. */
    /** The subtask of the task that is addressed to the number. */
    static int subtaskOf(int taskId, String number) {
        // Goes by the destination phone number and fails the test when no subtask of the task goes
        // to it.
        for (Ordersdet od : OrdersDBManagement.getInstance().findOhById(taskId).getOrdersdetList()) {
            if (od.getDestinationid().getPhonenumber().equals(number)) {
                return od.getId();
            }
        }
        throw new AssertionError("no subtask to " + number);
    }

    /** A reply from a number, received by the SIM of "send from all SIMs". */
    static int reply(String number, String text) {
        // Uses the phone number of the SIM with id 1 as the receiver; the id returned is the id of
        // the reply record receiveMessage creates.
        String sim = TerminalsDBManagement.getInstance().findSimById(1).getPhonenumber();
        return TerminalsDBManagement.getInstance().receiveMessage(sim, number, text).getId();
    }
}
