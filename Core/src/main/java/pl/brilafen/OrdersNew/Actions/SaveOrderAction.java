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
     * Saves the edited task newOh (oldOh is the task it was edited from; the pages edit in place, so
     * both are one) with the propagation given; notify also tells the task listeners.
     */
    public static Ordershead updateTask(Ordershead oldOh, Ordershead newOh, Propagation propagation, boolean notify) {
        newOh.setPropagationid(propagation);
        Ordershead saved = (Ordershead) Database.save(newOh);
        if (notify) {
            OrdersLookupManagement.getInstance().registerOutlookChanges();
        }
        return saved;
    }
}
