package pl.brilafen.ContactsView.Actions;

/**
 * The modes of deleting contacts and groups.
 */
public class DeleteContactsPanel {

    /**
     * Delete only what nothing refers to: a contact without subtasks and replies, a group without
     * contacts.
     */
    public static final int RESTRICT = 0;
    /**
     * Delete and unlink what refers to it: a contact's subtasks and replies lose their contact, a
     * group's contacts stay without it.
     */
    public static final int UNLINK = 1;
    /**
     * Delete with what refers to it: a contact with its subtasks and replies, a group with its
     * contacts.
     */
    public static final int CASCADE = 2;
}
