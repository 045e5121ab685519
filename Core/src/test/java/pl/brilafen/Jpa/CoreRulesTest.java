/*
 * Checks core rules in a fresh temporary user directory: phone number normalization, default
 * contacts and their groups, and contact, task and reply searches. It also checks how a received
 * message is linked to a subtask. The helpers save a task with one subtask and turn result lists
 * into id lists, so the order of results can be compared.
 */
package pl.brilafen.Jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

public class CoreRulesTest {

    private static final OrdersDBManagement ORDERS = OrdersDBManagement.getInstance();
    private static final ContactsDBManagement CONTACTS = ContactsDBManagement.getInstance();

    @BeforeClass
    public static void database() throws Exception {
        // Runs once before any test, giving each run its own new user directory.
        System.setProperty("netbeans.user", Files.createTempDirectory("core").toString());
    }

    /**
     * Saves the task first so it has an id. It then adds one subtask addressed to `to` and saves
     * again, returning the object from that second save.
     */
    private static Ordershead task(String content, boolean active, Contact to) {
        Ordershead oh = Ordershead.getDefaultOrdershead();
        oh.setContent(content);
        oh.setActive(active);
        oh = (Ordershead) ORDERS.saveItem(oh);
        Ordersdet od = new Ordersdet(to);
        od.setOrderid(oh);
        oh.getOrdersdetList().add(od);
        return (Ordershead) ORDERS.saveItem(oh);
    }

    private static List<Integer> ids(List<?> list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object o : list) {
            // Tasks and replies are mapped by type, and anything else is cast to Contact.
            ids.add(o instanceof Ordershead ? ((Ordershead) o).getId() : o instanceof Receiver ? ((Receiver) o).getId() : ((Contact) o).getId());
        }
        return ids;
    }

    @Test
    public void phoneNumbers() {
        // Spaces, dashes and parentheses are dropped and a leading plus is kept. A number that is
        // too short, holds a letter or is null gives null.
        assertEquals("+48600111222", ContactsValidator.validatePhoneNumber("+48 600-111-222"));
        assertEquals("600111222", ContactsValidator.validatePhoneNumber("(600) 111 222"));
        assertNull(ContactsValidator.validatePhoneNumber("60011"));
        assertNull(ContactsValidator.validatePhoneNumber("60011122a"));
        assertNull(ContactsValidator.validatePhoneNumber(null));
    }

    @Test
    public void defaultContactAndGroups() {
        assertNotNull(TerminalsDBManagement.getInstance().findSimById(1));
        Contact c = ContactsValidator.getDefaultContact("600000001");
        // A number not yet stored gives an unsaved contact with a null id, already placed in the
        // group found by that name.
        assertNull(c.getId());
        assertEquals("Nieznane", c.getFirstname());
        Contactgroup group = ContactsValidator.findContactgroup("Nowe kontakty");
        assertEquals(1, c.getGroups().size());
        assertSame(group, c.getGroups().get(0));
        c = (Contact) CONTACTS.saveItem(c);
        // After saving, the same number returns that very object, and the group's first link
        // points to it.
        assertSame(c, ContactsValidator.getDefaultContact("600000001"));
        assertSame(group, CONTACTS.findContactgroup("Nowe kontakty"));
        assertSame(c, group.getCtgListC().get(0).getContact());
        ContactsValidator.getDefaultContact("600000099");
        // The test expects CONTACTS.findContactgroup to only find a group, while
        // ContactsValidator.findContactgroup gives one with an id, leaving two groups in all.
        assertNull(CONTACTS.findContactgroup("Inna"));
        assertNotNull(ContactsValidator.findContactgroup("Inna").getId());
        assertEquals(2, CONTACTS.findContactgroupEntities().size());
    }

    @Test
    public void searches() {
        Contact ala = ContactsValidator.getDefaultContact("600000002");
        ala.setFirstname("Ala");
        ala = (Contact) CONTACTS.saveItem(ala);
        Contact bez = ContactsValidator.getDefaultContact("600000003");
        bez.setFirstname("Bez");
        bez.setGroups(new ArrayList<Contactgroup>());
        bez = (Contact) CONTACTS.saveItem(bez);
        String group = "" + ContactsValidator.findContactgroup("Nowe kontakty").getId();

        // Searching "ALA" finds the contact named Ala, so case does not matter here.
        List<Integer> found = ids(CONTACTS.getContactsFromDB("", "ALA", new String[0], "firstname", false));
        assertEquals(1, found.size());
        assertEquals(ala.getId(), found.get(0));
        // With the filter "-12", the expected result is exactly Bez, the contact saved with an
        // empty group list.
        assertEquals(ids(CONTACTS.getContactsFromDB("", "", new String[]{"-12"}, "id", false)), List.of(bez.getId()));
        assertTrue(ids(CONTACTS.getContactsFromDB("", "", new String[]{group}, "id", false)).contains(ala.getId()));
        // Both filters together return both contacts. With the last flag true, 600000003 (Bez)
        // comes before 600000002 (Ala).
        assertEquals(List.of(bez.getId(), ala.getId()), ids(CONTACTS.getContactsFromDB("", "60000000", new String[]{group, "-12"}, "phonenumber", true)).subList(0, 2));
        assertTrue(CONTACTS.getContactsFromDB("x", "", new String[0], "id", false).isEmpty());

        Ordershead on = task("Promocja", true, ala);
        Ordershead off = task("Przypomnienie", false, ala);
        // The test expects "promo" to match "Promocja", with the two flags choosing active tasks
        // only here and inactive only on the next call.
        assertEquals(List.of(on.getId()), ids(ORDERS.getOrdersheadFromDB("", "promo", true, false, false, "", "", "id", false)));
        assertEquals(List.of(off.getId()), ids(ORDERS.getOrdersheadFromDB("", "", false, true, false, "", "", "id", false)));
        // Sorting by content with the flag true puts "Przypomnienie" before "Promocja", because z
        // follows o.
        assertEquals(List.of(off.getId(), on.getId()), ids(ORDERS.getOrdersheadFromDB("", "p", true, true, false, "", "", "content", true)));
        assertTrue(ORDERS.getOrdersheadFromDB("", "", true, true, true, "01-01-2000", "31-12-2000 23:59:59", "id", false).isEmpty());
        assertTrue(ORDERS.getOrdersheadFromDB("", "", false, false, false, "", "", "id", false).isEmpty());
        assertEquals(List.of(on.getId()), ids(ORDERS.getOrdersheadFromDB("" + on.getId(), "", true, true, true, "", "", "id", false)));

        // Ala's reply is expected on the subtask of off, her later task. The unknown number gets
        // an unsaved contact, so its reply links to nothing.
        Receiver r1 = TerminalsDBManagement.getInstance().receiveMessage("000", "600000002", "Tak");
        Receiver r2 = TerminalsDBManagement.getInstance().receiveMessage("000", "600000009", "Nie wiem");
        assertSame(off.getOrdersdetList().get(0), r1.getOrderdetid());
        assertNull(r2.getOrderdetid());
        // Sorted by content with the flag false, "Nie wiem" comes before "Tak".
        assertEquals(List.of(r2.getId(), r1.getId()), ids(ORDERS.getReceiversFromDB("", "", "", "", "content", false)));
        assertEquals(List.of(r2.getId()), ids(ORDERS.getReceiversFromDB("", "wie", "", "", "id", false)));
        assertEquals(List.of(r1), ORDERS.findReceiversByOdId(off.getOrdersdetList().get(0).getId()));
    }
}
