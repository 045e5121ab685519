/*
 * Exercises the incoming-message module end to end through TerminalsDBManagement.receiveMessage on
 * one saved SIM. The tests check linking of replies to tasks, keyword filters that move senders
 * between contact groups, the file writer, and the options page. Each test first replaces the
 * module's preferences through set. set waits, through sync, until the preference listeners have
 * applied the new values. The class setup must run Installer.restored before any message is
 * received.
 */
package pl.brilafen.IncommingMessages;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.NbPreferences;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Propagation;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

/**
 * Each message goes through the receiving entry, which publishes the Receiver to the listeners
 * that Installer.restored starts.
 */
public class IncommingMessagesTest {

    /**
     * The receiving SIM; it is saved once in start and passed to every receive call.
     */
    private static final String SIM = "+48500000001";
    /**
     * This is the preferences node of the module that holds IncommingFilter, and the test relies
     * on the writer and filter of the same module reading it.
     */
    private static final Preferences pref = NbPreferences.forModule(IncommingFilter.class);
    /**
     * Collects every preference change as "key=newValue", which lets sync recognise its own
     * marker.
     */
    private static final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        // netbeans.user is pointed at a fresh temporary directory before any preferences are
        // touched.
        dir = Files.createTempDirectory("incomming").toFile();
        System.setProperty("netbeans.user", dir.getPath());
        // Starts from an empty node so settings left from an earlier run cannot enable a filter.
        pref.clear();
        new Installer().restored();
        // Added after the module's listeners, so an event seen here has already reached them.
        pref.addPreferenceChangeListener(new PreferenceChangeListener() {
            @Override
            public void preferenceChange(PreferenceChangeEvent e) {
                events.add(e.getKey() + "=" + e.getNewValue());
            }
        });
        // Messages are received on this number, so the SIM has to be stored before any test calls
        // receive.
        Sim sim = new Sim();
        sim.setPhonenumber(SIM);
        OrdersDBManagement.getInstance().saveItem(sim);
    }

    @AfterClass
    public static void clear() throws Exception {
        pref.clear();
    }

    /** Replaces the module's preferences with the given key/value pairs. */
    private static void set(Object... keysAndValues) throws Exception {
        // clear also fires events, with a null new value, which the loop in sync later discards.
        pref.clear();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // The arguments alternate key and value; String.valueOf turns true into "true", which
            // getBoolean reads back as a boolean.
            pref.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        sync();
    }

    /** Waits until the listeners have seen every change made so far. */
    private static void sync() throws Exception {
        // The marker is built from nanoTime so each sync call waits for a value it alone wrote,
        // e.g. "sync=123456" for the stored value "123456".
        String mark = "sync=" + System.nanoTime();
        pref.put("sync", mark.substring(5));
        String event;
        do {
            // Events from earlier changes are skipped until the marker arrives; if none arrives
            // within 10 seconds the test fails rather than hanging.
            event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no preference event", event);
        } while (!mark.equals(event));
    }

    private static Receiver receive(String sender, String text) {
        return TerminalsDBManagement.getInstance().receiveMessage(SIM, sender, text);
    }

    private static Contact contact(String number) {
        return (Contact) ContactsDBManagement.getInstance().saveItem(ContactsValidator.getDefaultContact(number));
    }

    /** A task to the contact, entered ageMillis ago, with its one subtask. */
    private static Ordersdet task(Contact c, boolean receivable, long ageMillis) {
        OrdersDBManagement db = OrdersDBManagement.getInstance();
        Ordershead oh = Ordershead.getDefaultOrdershead();
        oh.setPropagationid((Propagation) db.saveItem(Propagation.getDefaultPropagation()));
        oh.setContent("question");
        oh.setEntrydate(new Date(System.currentTimeMillis() - ageMillis));
        oh.setReceivable(receivable);
        oh = (Ordershead) db.saveItem(oh);
        Ordersdet od = new Ordersdet(c);
        od.setOrderid(oh);
        oh.getOrdersdetList().add(od);
        oh = (Ordershead) db.saveItem(oh);
        return oh.getOrdersdetList().get(0);
    }

    private static List<String> groups(String number) {
        List<String> names = new ArrayList<String>();
        for (Contactgroup cg : ContactsDBManagement.getInstance().findContactByPhoneNumber(number).getGroups()) {
            names.add(cg.getGroupname());
        }
        // Sorting gives a stable order to compare with lists such as ["Club", "Moved"].
        Collections.sort(names);
        return names;
    }

    private static boolean readed(Receiver r) {
        // A null flag counts as unread.
        return Boolean.TRUE.equals(OrdersDBManagement.getInstance().findRById(r.getId()).isReaded());
    }

    @Test
    public void replyIsSavedForTheNewestReceivableSubtask() throws Exception {
        set();
        Contact c = contact("+48501000001");
        // The older task is one hour old (3600000 ms) and the newer one is current; only the newer
        // one must receive the reply.
        Ordersdet older = task(c, true, 3600000);
        Ordersdet newer = task(c, true, 0);
        Receiver r = receive("+48501000001", "yes");

        assertEquals(c.getId(), r.getSourceid().getId());
        assertEquals(SIM, r.getSimid().getPhonenumber());
        List<Receiver> replies = OrdersDBManagement.getInstance().findReceiversByOdId(newer.getId());
        assertEquals(1, replies.size());
        assertEquals("yes", replies.get(0).getContent());
        assertTrue(OrdersDBManagement.getInstance().findReceiversByOdId(older.getId()).isEmpty());
        // With no filter slots set, nothing marks the reply as read.
        assertFalse(readed(r));
    }

    @Test
    public void filterMovesSenderIntoItsGroupReplacingOrAdding() throws Exception {
        set("keyWords0", "join", "destinationGroup0", "Club", "removeFromOthers0", false, "active0", true,
                "keyWords1", "move", "destinationGroup1", "Moved", "removeFromOthers1", true, "active1", true);
        // The group must not exist yet, which shows the filter creates it on demand.
        assertNull(ContactsDBManagement.getInstance().findContactgroup("Club"));

        Receiver r = receive("+48501000002", "join");
        assertNotNull(ContactsDBManagement.getInstance().findContactgroup("Club"));
        assertTrue(groups("+48501000002").contains("Club"));
        // A message that matched a filter is marked read.
        assertTrue(readed(r));
        receive("+48501000002", "move");
        // Slot 1 removes the sender from other groups, so Club is replaced by Moved.
        assertEquals(Arrays.asList("Moved"), groups("+48501000002"));
        receive("+48501000002", "join");
        // Slot 0 keeps other groups, so Club is added next to Moved.
        assertEquals(Arrays.asList("Club", "Moved"), groups("+48501000002"));
        receive("+48501000002", "join");
        // A repeated match does not add the same group twice.
        assertEquals(Arrays.asList("Club", "Moved"), groups("+48501000002"));
    }

    @Test
    public void fileWriterAppendsTheLineWhenSwitchedOn() throws Exception {
        File out = new File(dir, "out");
        out.mkdirs();
        File file = new File(out, OrdersFileWriter.FILE_NAME);
        set("fileWriterEnabled", false, "fileWriterFolder", out.getPath());
        receive("+48501000003", "not written");
        // While the writer is off, not even an empty file is created.
        assertFalse(file.exists());

        set("fileWriterEnabled", true, "fileWriterFolder", out.getPath());
        receive("+48501000003", "first");
        receive("+48501000003", "second; with a semicolon");
        // The second line keeps its own semicolons after the number's separator.
        assertEquals(Arrays.asList("+48501000003;first", "+48501000003;second; with a semicolon"),
                Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void optionsPageStoresWhatFilterAndWriterRead() throws Exception {
        File out = new File(dir, "panel");
        out.mkdirs();
        set();
        OptionsPanel panel = (OptionsPanel) new OptionsController().getPanel();
        // The panel is loaded from the empty node before its fields are edited, so store writes
        // only these values and the blanks.
        panel.load();
        panel.keyWords[9].setText("panel");
        panel.destinationGroup[9].setText("FromPanel");
        panel.active[9].setSelected(true);
        panel.jCheckBox1.setSelected(true);
        panel.jTextField1.setText(out.getPath());
        assertTrue(panel.valid());
        panel.store();
        // store only writes preferences; sync waits until the listeners have reloaded them before
        // the message is sent.
        sync();

        // "Panel" differs in case from the keyword "panel" yet still matches.
        receive("+48501000004", "Panel");
        assertEquals(Arrays.asList("FromPanel"), groups("+48501000004"));
        assertEquals(Arrays.asList("+48501000004;Panel"),
                Files.readAllLines(new File(out, OrdersFileWriter.FILE_NAME).toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void keywordMatchesWholeTextInAnyCase() throws Exception {
        set("keyWords0", "Stop,Join", "destinationGroup0", "CaseGroup", "active0", true);
        // The keyword must equal the whole text, so "join now" leaves the message unread and
        // creates no group.
        Receiver r = receive("+48501000005", "join now");
        assertFalse(readed(r));
        assertNull(ContactsDBManagement.getInstance().findContactgroup("CaseGroup"));
        // "jOIN" matches "Join" from the comma-separated list regardless of case.
        r = receive("+48501000005", "jOIN");
        assertTrue(readed(r));
        assertEquals(Arrays.asList("CaseGroup"), groups("+48501000005"));
    }

    @Test
    public void firstMatchingSlotWins() throws Exception {
        set("keyWords2", "x", "destinationGroup2", "First", "removeFromOthers2", false, "active2", true,
                "keyWords5", "x", "destinationGroup5", "Second", "removeFromOthers5", false, "active5", true);
        // Slots 2 and 5 both match "x"; slot 2 is applied and slot 5 never runs, so group Second
        // is not created.
        receive("+48501000006", "x");
        assertTrue(groups("+48501000006").contains("First"));
        assertNull(ContactsDBManagement.getInstance().findContactgroup("Second"));
    }

    @Test
    public void inactiveOrIncompleteSlotsAreIgnored() throws Exception {
        set("keyWords0", "y", "destinationGroup0", "Inactive", "active0", false,
                "keyWords1", "y", "destinationGroup1", "", "active1", true,
                "keyWords3", "y", "destinationGroup3", "Complete", "active3", true);
        // Slot 0 is inactive and slot 1 has an empty group name, so only slot 3 moves the sender.
        receive("+48501000007", "y");
        assertEquals(Arrays.asList("Complete"), groups("+48501000007"));
        assertNull(ContactsDBManagement.getInstance().findContactgroup("Inactive"));
    }

    @Test
    public void replyWithNoReceivableSubtaskLinksToNone() throws Exception {
        set();
        // The only task for this contact is not receivable, so the reply has nothing to link to.
        task(contact("+48501000008"), false, 0);
        Receiver r = receive("+48501000008", "late");
        assertNull(r.getOrderdetid());
        // The reply is still stored, only without a subtask.
        assertNotNull(OrdersDBManagement.getInstance().findRById(r.getId()));
    }
}
