/*
 * Confirms with the user unless silent, handles each group's contacts according to the mode,
 * removes the group, then sends one change notice. RESTRICT skips any group that still has
 * contacts. CASCADE deletes each contact along with its subtasks and replies. Any other mode takes
 * the group out of each contact and saves the contact.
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
import pl.brilafen.Jpa.contacts.Contactgroup;

/**
 * Deletes contact groups in one of DeleteContactsPanel's modes.
 */
public class DeleteContactgroupAction extends AbstractAction {

    private final List<Contactgroup> list;
    private boolean silent;
    private int mode = DeleteContactsPanel.RESTRICT;

    public DeleteContactgroupAction(List<Contactgroup> list) {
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
        if (!silent && JOptionPane.showConfirmDialog(null, "Usunąć " + list.size() + "?", "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (Contactgroup cg : list) {
            // The contacts are copied out first, because a cascade delete removes links from this
            // group's link list and would otherwise change that list while it is being iterated.
            List<Contact> contacts = new ArrayList<Contact>();
            for (ContactToGroup ctg : cg.getCtgListC()) {
                contacts.add(ctg.getContact());
            }
            if (mode == DeleteContactsPanel.RESTRICT && !contacts.isEmpty()) {
                continue;
            }
            for (Contact c : contacts) {
                if (mode == DeleteContactsPanel.CASCADE) {
                    // Cascading also deletes each contact's subtasks and replies.
                    DeleteContactAction.delete(c, DeleteContactsPanel.CASCADE);
                } else {
                    // The changed list is written back through setGroups before the contact is
                    // saved.
                    List<Contactgroup> groups = c.getGroups();
                    groups.remove(cg);
                    c.setGroups(groups);
                    Database.save(c);
                }
            }
            // Removed only after every contact has been deleted or unlinked from it.
            Database.remove(cg);
        }
        ContactsLookupManagement.getInstance().registerChange();
    }
}
