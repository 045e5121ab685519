package pl.brilafen.TerminalsManagement;

import java.util.Date;
import java.util.List;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.Database;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

/**
 * The SIMs of the GSM terminals, and the messages they receive.
 */
public class TerminalsDBManagement {

    private static TerminalsDBManagement instance;

    public static synchronized TerminalsDBManagement getInstance() {
        if (instance == null) {
            instance = new TerminalsDBManagement();
        }
        return instance;
    }

    public Sim findSimById(int id) {
        return Database.find(Sim.class, id);
    }

    /**
     * The Sim of this number, or null.
     */
    public Sim findSimByPhonenumber(String phonenumber) {
        List<Sim> list = Database.query("SELECT s FROM Sim s WHERE s.phonenumber = :phone ORDER BY s.id", Sim.class, "phone", phonenumber);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Sim> getSimsFromDB() {
        return Database.query("SELECT s FROM Sim s ORDER BY s.id", Sim.class);
    }

    /**
     * A message received by the SIM of simNumber from senderNumber: saved as a reply of the
     * sender's contact (a default one when the number is new), linked to the newest subtask sent
     * to that contact whose task awaits replies, then put into the orders lookup for the parts
     * that react to received messages.
     */
    public Receiver receiveMessage(String simNumber, String senderNumber, String text) {
        Receiver r = new Receiver();
        r.setContent(text);
        r.setEntrydate(new Date());
        r.setSimid(findSimByPhonenumber(simNumber));
        Contact c = ContactsValidator.getDefaultContact(senderNumber);
        r.setSourceid(c);
        if (c.getId() != null) {
            List<Ordersdet> answered = Database.query("SELECT d FROM Ordersdet d WHERE d.destinationid = :contact AND d.orderid.receivable = TRUE"
                    + " ORDER BY d.orderid.entrydate DESC, d.id DESC", Ordersdet.class, "contact", c);
            if (!answered.isEmpty()) {
                r.setOrderdetid(answered.get(0));
            }
        }
        r = (Receiver) Database.save(r);
        if (r.getOrderdetid() != null) {
            r.getOrderdetid().getReceiversList().add(r);
        }
        OrdersLookupManagement.getInstance().addReceiver(r);
        return r;
    }
}
