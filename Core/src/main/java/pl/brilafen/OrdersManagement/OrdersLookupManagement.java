package pl.brilafen.OrdersManagement;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import pl.brilafen.Jpa.orders.Receiver;

/**
 * The lookup through which the parts learn of orders' events: a received reply appears in it, and
 * a change of the tasks is announced in it.
 */
public class OrdersLookupManagement {

    private static OrdersLookupManagement instance;
    private final InstanceContent content = new InstanceContent();
    private final Lookup lookup = new AbstractLookup(content);
    private Receiver receiver;
    private final Object changes = new Object();
    private boolean changesAdded;

    public static synchronized OrdersLookupManagement getInstance() {
        if (instance == null) {
            instance = new OrdersLookupManagement();
        }
        return instance;
    }

    public Lookup getLookup() {
        return lookup;
    }

    /**
     * Puts a received reply into the lookup in place of the previous one; the listeners of
     * Receiver are told at once, on this thread.
     */
    public synchronized void addReceiver(Receiver r) {
        if (receiver != null) {
            content.remove(receiver);
        }
        receiver = r;
        content.add(r);
    }

    /**
     * Tells the listeners of the tasks that the tasks changed.
     */
    public synchronized void registerOutlookChanges() {
        if (changesAdded) {
            content.remove(changes);
        } else {
            content.add(changes);
        }
        changesAdded = !changesAdded;
    }

    /**
     * Ends a wait of the sending loop, so that a new task is taken up at once. No sender runs in
     * this program, so nothing waits.
     */
    public void loopBreak() {
    }
}
