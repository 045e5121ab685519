/*
 * Integration tests that start the orders reader the way the module does, on temporary folders
 * written into its preferences, then feed it text and XML files and check the orders, contacts and
 * output files that result. startReader has to run before any test, because it sets the user
 * directory, creates the folders and flushes the settings before calling restored(). Each test
 * hands a file over through drop, which blocks until the reader has finished with it, and then
 * queries OrdersDBManagement and ContactsDBManagement. The preferences node is static state shared
 * with the running reader, so any test that changes a key puts it back in a finally block.
 */
package pl.brilafen.OrdersPort;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.NbPreferences;
import org.openide.util.SharedClassObject;
import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.smsxmlBean.RecipientType;
import pl.brilafen.smsxmlBean.XmlsmsDocument;

import static org.junit.Assert.*;

/**
 * The reader as the module starts it (Installer.restored), on temporary folders set in its
 * preferences; each test drops files into the main folder and waits for the reader to take them.
 */
public class OrdersReaderTest {

    /**
     * As a class rule the folder lives for the whole class, so the single reader started in
     * startReader watches the same folders in every test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * staging sits under the same temporary root but is not one of the reader's folders, so a file
     * written there stays unseen until drop moves it into main.
     */
    private static File main, readed, errors, staging;
    /**
     * Last-modified time that drop gives the main folder; it rises by 1000 on each use, so every
     * value is newer than the one before.
     */
    private static long touch = 1000000000000L;
    /**
     * The node that startReader fills, that the reader and OptionsController read, and that some
     * tests change while the reader is running.
     */
    private static final Preferences pref = NbPreferences.forModule(OrdersReader.class);
    /**
     * Holds the default first name and default group name that the contact assertions compare
     * against.
     */
    private static final ResourceBundle contacts = ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle");

    @BeforeClass
    public static void startReader() throws Exception {
        // Set first so that anything resolved from the user directory ends up inside the temporary
        // folder.
        System.setProperty("netbeans.user", tmp.newFolder("userdir").getPath());
        main = tmp.newFolder("main");
        readed = tmp.newFolder("readed");
        errors = tmp.newFolder("errors");
        staging = tmp.newFolder("staging");
        // The settings are stored and flushed before restored(), so the reader starts with these
        // folders and with contact override on.
        pref.putBoolean("enableReader", true);
        pref.put("OrdersReaderMainDir", main.getPath());
        pref.put("OrdersReaderReadedDir", readed.getPath());
        pref.put("OrdersReaderErrorDir", errors.getPath());
        pref.putBoolean("overrideContact", true);
        pref.flush();
        // Passing true makes SharedClassObject create the Installer instance if none exists yet.
        SharedClassObject.findObject(Installer.class, true).restored();
    }

    @AfterClass
    public static void clearPreferences() throws Exception {
        // Removes every key from the node, so the temporary folder paths do not outlive the run.
        pref.clear();
        pref.flush();
    }

    /** Puts a file into the main folder at once and waits until the reader has taken it away. */
    private static void drop(String name, String text) throws Exception {
        // The file is written outside main and then moved in atomically, so the reader never sees
        // it half written; both folders share one root, which lets ATOMIC_MOVE succeed.
        File staged = new File(staging, name);
        Files.write(staged.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File target = new File(main, name);
        Files.move(staged.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
        // Up to 300 rounds of 100 ms, about 30 seconds, before the test fails.
        for (int i = 0; i < 300; i++) {
            // A fresh folder time each round, so a scan is due even after a settings reload.
            if (i % 20 == 0) {
                // Runs on rounds 0, 20, 40 and so on, which is roughly every two seconds.
                main.setLastModified(touch += 1000);
            }
            // The reader keeps a name.readed sidecar beside a file it is working on, so the file
            // counts as done only when both have left main.
            if (!target.exists() && !new File(main, name + ".readed").exists()) {
                return;
            }
            Thread.sleep(100);
        }
        // Listing the main folder shows what the reader left behind.
        fail(name + " was not read: " + Arrays.toString(main.list()));
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    /**
     * Keeps exact matches only, so a query for "Rejects" cannot count the order whose text is
     * "Rejects; too".
     */
    private static List<Ordershead> tasks(String content) {
        List<Ordershead> found = new ArrayList<>();
        for (Ordershead oh : all(content)) {
            if (oh.getContent().equals(content)) {
                found.add(oh);
            }
        }
        return found;
    }

    private static List<Ordershead> all(String content) {
        // packetWithoutContentOrRecipientsGoesToErrorFolder calls this with null and compares the
        // size before and after two drops.
        return OrdersDBManagement.getInstance().getOrdersheadFromDB(null, content, true, true, true, null, null, null, false);
    }

    private static List<String> numbers(Ordershead oh) {
        List<String> list = new ArrayList<>();
        // Numbers come back in detail order, which the tests expect to match the order of lines or
        // recipients in the input.
        for (Ordersdet od : oh.getOrdersdetList()) {
            list.add(od.getDestinationid().getPhonenumber());
        }
        return list;
    }

    private static List<String> groupNames(Contact c) {
        List<String> list = new ArrayList<>();
        for (Contactgroup cg : c.getGroups()) {
            list.add(cg.getGroupname());
        }
        return list;
    }

    private static String packet(String content, String recipients) {
        // A null content leaves the content element out entirely, which is how nocontent.xml is
        // built; recipients are inserted as raw XML.
        return "<xmlsms>" + (content == null ? "" : "<content>" + content + "</content>")
                + "<recipients>" + recipients + "</recipients></xmlsms>";
    }

    @Test
    public void textFileBecomesOneTaskPerTextWithRejectsInErrorsFile() throws Exception {
        // The two "Hello A" lines share one order, "abc" is not a number and is rejected, and
        // "Hello B" gets an order of its own.
        drop("orders.csv", "600100101;Hello A\n600100102;Hello A\nabc;Hello A\n600100103;Hello B\n");

        List<Ordershead> a = tasks("Hello A"), b = tasks("Hello B");
        assertEquals(1, a.size());
        assertEquals(1, b.size());
        assertEquals(Arrays.asList("600100101", "600100102"), numbers(a.get(0)));
        assertEquals(Arrays.asList("600100103"), numbers(b.get(0)));
        assertEquals(2, a.get(0).getCount().intValue());
        assertEquals(1, a.get(0).getFromfile().intValue());
        assertEquals(1, a.get(0).getSourceId().getId().intValue());
        // The copy in readed holds only the accepted lines, in their original order.
        assertEquals(Arrays.asList("600100101;Hello A", "600100102;Hello A", "600100103;Hello B"),
                lines(new File(readed, "orders.csv")));
        assertEquals(Arrays.asList("abc;Hello A"), lines(new File(errors, "orders.csv")));
    }

    @Test
    public void eachKindOfRejectedLineGoesToErrorsFile() throws Exception {
        // Rejected lines are one with no semicolon, one with an empty number, one with empty text
        // and one with the two-digit number 12; the blank line appears in neither output file.
        drop("rejects.txt", "600100201\n;Rejects\n600100202;\n12;Rejects\n\n600100203;Rejects; too\n");

        assertEquals(Arrays.asList("600100201", ";Rejects", "600100202;", "12;Rejects"),
                lines(new File(errors, "rejects.txt")));
        // The text is split at the first semicolon only.
        assertEquals(Arrays.asList("600100203"), numbers(tasks("Rejects; too").get(0)));
        // Every line whose text is exactly "Rejects" was rejected, so no order has that content.
        assertTrue(tasks("Rejects").isEmpty());
    }

    @Test
    public void resumesFileFromItsSidecars() throws Exception {
        // The first line was read and the second rejected before an interruption; the blank line
        // between them is in neither sidecar.
        Files.write(new File(main, "resume.csv.readed").toPath(), "600100301;Resume 1\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(main, "resume.csv.errors").toPath(), "x;Resume 2\n".getBytes(StandardCharsets.UTF_8));
        drop("resume.csv", "600100301;Resume 1\n\nx;Resume 2\n600100303;Resume 3\n600100304;Resume 3\n");

        // Resume 1 is already in the readed sidecar, so it must not become an order a second time.
        assertTrue(tasks("Resume 1").isEmpty());
        assertEquals(Arrays.asList("600100303", "600100304"), numbers(tasks("Resume 3").get(0)));
        // Output files begin with the sidecar contents, followed by the newly read lines.
        assertEquals(Arrays.asList("600100301;Resume 1", "600100303;Resume 3", "600100304;Resume 3"),
                lines(new File(readed, "resume.csv")));
        assertEquals(Arrays.asList("x;Resume 2"), lines(new File(errors, "resume.csv")));
    }

    @Test
    public void fileInterruptedBySettingsChangeIsResumedAtOnce() throws Exception {
        StringBuilder text = new StringBuilder();
        // 4000 lines, numbers 600200000 to 600203999, so that reading lasts long enough for a
        // settings change to arrive in the middle of it.
        for (int i = 0; i < 4000; i++) {
            text.append(600200000 + i).append(";Interrupted\n");
        }
        File staged = new File(staging, "long.txt");
        Files.write(staged.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        File target = new File(main, "long.txt");
        Files.move(staged.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
        File sidecar = new File(main, "long.txt.readed");
        // Waits until the reader has written at least one line to the sidecar, or has already
        // finished with the file.
        for (int i = 0; i < 300 && sidecar.length() == 0 && target.exists(); i++) {
            Thread.sleep(100);
        }
        // A setting changed while the file is read stops it; nothing else changes in the folder.
        pref.putBoolean("overrideContact", false);
        try {
            // Neither drop nor the folder time is used here, so the file can only disappear if the
            // reader restarts on its own.
            for (int i = 0; i < 300 && target.exists(); i++) {
                Thread.sleep(100);
            }
        } finally {
            pref.putBoolean("overrideContact", true);
        }
        assertFalse("not resumed", target.exists());
        int details = 0;
        // Summed over every matching order, since a resumed file may be split across several; a
        // total of 4000 means no line was lost or counted twice.
        for (Ordershead oh : tasks("Interrupted")) {
            details += oh.getOrdersdetList().size();
        }
        assertEquals(4000, details);
    }

    @Test
    public void xmlPacketBecomesTaskWithSettingsPropagationAndContacts() throws Exception {
        // Settings map as activity to active, deliveryReport to reportable, nationalSigns to pdu
        // and matchResponses to receivable; recipients are one full recipient plus one bare
        // number.
        drop("packet.xml", "<xmlsms><content>Packet</content>"
                + "<settings><activity>false</activity><priority>1</priority><deliveryReport>false</deliveryReport>"
                + "<nationalSigns>true</nationalSigns><flash>true</flash><matchResponses>false</matchResponses>"
                + "<sender>999</sender></settings>"
                + "<propagation><dateFrom>2030-01-10</dateFrom><dateTo>2030-01-20</dateTo><timeFrom>08:30:00</timeFrom>"
                + "<timeTo>18:00:00</timeTo><saturday>false</saturday><sunday>true</sunday></propagation>"
                + "<recipients><recipient><groupName>Packet group</groupName><firstName>Anna</firstName>"
                + "<surname>Nowak</surname><phoneNumber>600100401</phoneNumber><city>Gdansk</city><gender>2</gender>"
                + "<field1>f1</field1></recipient><phoneNumber>600100402</phoneNumber></recipients></xmlsms>");

        Ordershead oh = tasks("Packet").get(0);
        assertFalse(oh.isActive());
        assertEquals(1, oh.getPriority().intValue());
        assertFalse(oh.isReportable());
        assertTrue(oh.isPdu());
        assertTrue(oh.isFlash());
        assertFalse(oh.isReceivable());
        assertEquals(1, oh.getSourceId().getId().intValue());
        assertEquals(1, oh.getFromfile().intValue());
        // HH:mm drops seconds, so timeFrom 08:30:00 is compared as 08:30.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("HH:mm");
        assertEquals("2030-01-10", day.format(oh.getPropagationid().getPropagationdatefrom()));
        assertEquals("2030-01-20", day.format(oh.getPropagationid().getPropagationdateto()));
        assertEquals("08:30", time.format(oh.getPropagationid().getPropagationtimefrom()));
        assertEquals("18:00", time.format(oh.getPropagationid().getPropagationtimeto()));
        // The flags are inverted: saturday false becomes saturdayexclude true, and sunday true
        // becomes sundayexclude false.
        assertTrue(oh.getPropagationid().isSaturdayexclude());
        assertFalse(oh.getPropagationid().isSundayexclude());
        assertEquals(Arrays.asList("600100401", "600100402"), numbers(oh));
        // Stored with its count.
        assertEquals(2, OrdersDBManagement.getInstance().findOhById(oh.getId()).getCount().intValue());

        Contact anna = ContactsDBManagement.getInstance().findContactByPhoneNumber("600100401");
        assertEquals("Anna", anna.getFirstname());
        assertEquals("Nowak", anna.getSurname());
        assertEquals("Gdansk", anna.getCity());
        assertEquals("f1", anna.getField1());
        // The packet gives no street, and the contact stores an empty string rather than null.
        assertEquals("", anna.getStreet());
        assertEquals(2, anna.getGender().intValue());
        assertEquals(Arrays.asList("Packet group"), groupNames(anna));
        assertTrue(new File(readed, "packet.xml").exists());
    }

    @Test
    public void packetWithoutContentOrRecipientsGoesToErrorFolder() throws Exception {
        // Counted before both drops, so the final comparison covers both packets.
        int before = all(null).size();
        drop("nocontent.xml", packet(null, "<phoneNumber>600100501</phoneNumber>"));
        drop("norecipients.xml", packet("No recipients", ""));

        assertTrue(new File(errors, "nocontent.xml").exists());
        assertTrue(new File(errors, "norecipients.xml").exists());
        assertEquals(before, all(null).size());
    }

    @Test
    public void packetWithBarePhoneNumbersOnlyGetsDefaultContacts() throws Exception {
        drop("bare.xml", packet("Bare", "<phoneNumber>600100601</phoneNumber><phoneNumber>600100602</phoneNumber>"));

        assertEquals(Arrays.asList("600100601", "600100602"), numbers(tasks("Bare").get(0)));
        Contact c = ContactsDBManagement.getInstance().findContactByPhoneNumber("600100602");
        assertEquals(contacts.getString("defaultFirstname"), c.getFirstname());
        assertEquals(Arrays.asList(contacts.getString("defaultContactsgroup")), groupNames(c));
        // The packet is kept with the numbers turned into recipients marked as read.
        XmlsmsDocument doc = XmlsmsDocument.Factory.parse(new File(readed, "bare.xml"));
        // No bare phoneNumber elements remain in the copy kept in readed.
        assertEquals(0, doc.getXmlsms().getRecipients().sizeOfPhoneNumberArray());
        RecipientType[] rts = doc.getXmlsms().getRecipients().getRecipientArray();
        assertEquals(2, rts.length);
        assertTrue(rts[0].getReaded() && rts[1].getReaded());
    }

    @Test
    public void contactOverrideOffKeepsContactDataButAddsGroup() throws Exception {
        // The contact already exists with the default data and the first name Old before the
        // reader sees the packet.
        Contact c = ContactsValidator.getDefaultContact("600100701");
        c.setFirstname("Old");
        ContactsDBManagement.getInstance().saveItem(c);
        pref.putBoolean("overrideContact", false);
        Thread.sleep(500); // the reader takes the change from a preference listener
        try {
            drop("keep.xml", packet("Keep", "<recipient><groupName>Keep group</groupName><firstName>New</firstName>"
                    + "<phoneNumber>600100701</phoneNumber></recipient>"));
        } finally {
            pref.putBoolean("overrideContact", true);
        }

        c = ContactsDBManagement.getInstance().findContactByPhoneNumber("600100701");
        assertEquals("Old", c.getFirstname());
        // The packet's first name New is ignored, while Keep group is added after the default
        // group.
        assertEquals(Arrays.asList(contacts.getString("defaultContactsgroup"), "Keep group"), groupNames(c));
        assertEquals(Arrays.asList("600100701"), numbers(tasks("Keep").get(0)));
    }

    @Test
    public void optionsPageFirstLoadStoresDefaultFoldersWithOverrideOn() throws Exception {
        // OkDialogs answers OK to the question whether to use the default folders.
        pref.remove("OrdersReaderMainDir");
        // With both keys gone, update() treats this as a first load, stores a main folder and
        // turns override on.
        pref.remove("overrideContact");
        try {
            new OptionsController().update();
            assertFalse(pref.get("OrdersReaderMainDir", "").isEmpty());
            assertTrue(pref.getBoolean("overrideContact", false));
        } finally {
            // Restored so the running reader keeps watching the test folder with override on.
            pref.put("OrdersReaderMainDir", main.getPath());
            pref.putBoolean("overrideContact", true);
        }
    }

    @Test
    public void optionsPageRefusesEqualFolders() throws Exception {
        OptionsController controller = new OptionsController();
        controller.update();
        assertTrue(controller.isValid());
        // The error folder now equals the readed folder, which update() must report as invalid.
        pref.put("OrdersReaderErrorDir", readed.getPath());
        try {
            controller.update();
            assertFalse(controller.isValid());
        } finally {
            // Restored so later drops still send rejected files to the errors folder.
            pref.put("OrdersReaderErrorDir", errors.getPath());
        }
    }
}
