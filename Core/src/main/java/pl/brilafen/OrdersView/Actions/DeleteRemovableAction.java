/*
 * Deletes a list of removable order entities as a Swing action. It asks a yes/no question first
 * unless silent is set, and afterwards tells the orders lookup that outlook data changed. Before
 * each item is removed from the database, it is detached from its parent's in-memory list. Replies
 * linked to a subtask are unlinked and saved first, so they outlive it.
 */
package pl.brilafen.OrdersView.Actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import pl.brilafen.Jpa.Database;
import pl.brilafen.Jpa.interfaces.OrderRemovable;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

/**
 * Deletes tasks (with their subtasks), subtasks and replies. The replies to a deleted subtask stay,
 * answering none.
 */
public class DeleteRemovableAction extends AbstractAction {

    /**
     * The caller's list is kept by reference, not copied. Items added to it before the action
     * fires are deleted too, in list order.
     */
    private final List<OrderRemovable> list;
    private boolean silent;

    public DeleteRemovableAction(List<OrderRemovable> list) {
        this.list = list;
    }

    /**
     * Silent: no question before deleting.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any answer other than YES cancels the whole deletion, including closing the dialog.
        if (!silent && JOptionPane.showConfirmDialog(null, "Usunąć " + list.size() + "?", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (OrderRemovable o : list) {
            if (o instanceof Ordershead) {
                // A task's subtasks are not removed one by one here. Only their replies are
                // unlinked, so they survive the task's removal.
                for (Ordersdet od : ((Ordershead) o).getOrdersdetList()) {
                    unlinkReplies(od);
                }
            } else if (o instanceof Ordersdet) {
                unlinkReplies((Ordersdet) o);
                ((Ordersdet) o).getOrderid().getOrdersdetList().remove(o);
            } else if (o instanceof Receiver && ((Receiver) o).getOrderdetid() != null) {
                ((Receiver) o).getOrderdetid().getReceiversList().remove(o);
            }
            Database.remove(o);
        }
        OrdersLookupManagement.getInstance().registerOutlookChanges();
    }

    private static void unlinkReplies(Ordersdet od) {
        // Iterates over a copy because the live list is cleared right after. Each reply is saved
        // with no subtask before the list is emptied.
        for (Receiver r : new ArrayList<Receiver>(od.getReceiversList())) {
            r.setOrderdetid(null);
            Database.save(r);
        }
        od.getReceiversList().clear();
    }
}
