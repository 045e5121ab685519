package pl.brilafen.OrdersNew.Actions;

import pl.brilafen.Jpa.Database;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Propagation;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

/**
 * Saving an edited task.
 */
public class SaveOrderAction {

    /**
     * Saves the edited task newOh in place of oldOh, with the propagation given; notify also tells
     * the task listeners.
     */
    public static Ordershead updateTask(Ordershead oldOh, Ordershead newOh, Propagation propagation, boolean notify) {
        newOh.setPropagationid(propagation);
        if (oldOh != newOh) {
            Database.remove(oldOh);
        }
        Ordershead saved = (Ordershead) Database.save(newOh);
        if (notify) {
            OrdersLookupManagement.getInstance().registerOutlookChanges();
        }
        return saved;
    }
}
