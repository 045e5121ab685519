/*
 * Confirms with the user unless silent, deletes each listed contact in the chosen mode, then sends
 * one change notice. delete first finds the subtasks and replies that point at the contact.
 * RESTRICT leaves such a contact alone, CASCADE deletes them silently, and any other mode clears
 * their link and saves them. After that it drops the contact's group links and removes the
 * contact.
 */
package pl.brilafen.ContactsView.Actions;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import pl.brilafen.ContactsManagement.ContactsLookupManagement;
import pl.brilafen.Jpa.Database;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.ContactToGroup;
import pl.brilafen.Jpa.interfaces.OrderRemovable;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersView.Actions.DeleteRemovableAction;

/**
 * Deletes contacts in one of DeleteContactsPanel's modes.
 */
public class DeleteContactAction extends AbstractAction {

    private final List<Contact> list;
    private boolean silent;
    private int mode = DeleteContactsPanel.RESTRICT;

    public DeleteContactAction(List<Contact> list) {
        this.list = list;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any answer other than Yes, including closing the dialog, cancels the whole action.
        if (!silent && JOptionPane.showConfirmDialog(null, "Usunąć " + list.size() + "?", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (Contact c : list) {
            delete(c, mode);
        }
        // Sent once after the loop, even when RESTRICT skipped every contact.
        ContactsLookupManagement.getInstance().registerChange();
    }

    /**
     * Package-level and static, so that DeleteContactgroupAction can run it for each contact of a
     * group.
     */
    static void delete(Contact c, int mode) {
        List<Ordersdet> subtasks = Database.query("SELECT d FROM Ordersdet d WHERE d.destinationid = :c", Ordersdet.class, "c", c);
        List<Receiver> replies = Database.query("SELECT r FROM Receiver r WHERE r.sourceid = :c", Receiver.class, "c", c);
        if (mode == DeleteContactsPanel.RESTRICT && !(subtasks.isEmpty() && replies.isEmpty())) {
            return;
        }
        if (mode == DeleteContactsPanel.CASCADE) {
            // Replies and subtasks both go in as OrderRemovable, so a single silent
            // DeleteRemovableAction deletes them together.
            List<OrderRemovable> removable = new ArrayList<OrderRemovable>(replies);
            removable.addAll(subtasks);
            DeleteRemovableAction dra = new DeleteRemovableAction(removable);
            dra.setSilent(true);
            dra.actionPerformed(null);
        } else {
            // Every mode other than RESTRICT and CASCADE reaches this branch and behaves as
            // UNLINK.
            for (Ordersdet od : subtasks) {
                od.setDestinationid(null);
                Database.save(od);
            }
            for (Receiver r : replies) {
                r.setSourceid(null);
                Database.save(r);
            }
        }
        // Removes each link from its group's list in memory, so the shared managed group no longer
        // holds a link to the removed contact.
        for (ContactToGroup ctg : c.getCtgList()) {
            if (ctg.getGroup() != null) {
                ctg.getGroup().getCtgListC().remove(ctg);
            }
        }
        Database.remove(c);
    }
}
