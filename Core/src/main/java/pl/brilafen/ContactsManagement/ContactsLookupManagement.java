/*
 * Keeps one shared Lookup that is filled at creation with every saved contact group and later
 * extended by addContactsgroup. Listeners on it are told of contact changes through a marker
 * object. registerChange alternately adds and removes that marker.
 */
package pl.brilafen.ContactsManagement;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import pl.brilafen.Jpa.contacts.Contactgroup;

/**
 * The lookup holding the contact groups, through which the parts learn of contacts' changes.
 */
public class ContactsLookupManagement {

    private static ContactsLookupManagement instance;
    private final InstanceContent content = new InstanceContent();
    private final Lookup lookup = new AbstractLookup(content);
    private final Object changes = new Object();
    private boolean changesAdded;

    public static synchronized ContactsLookupManagement getInstance() {
        if (instance == null) {
            instance = new ContactsLookupManagement();
            // Groups are loaded only here, under the class lock. Groups made afterwards must be
            // added through addContactsgroup.
            for (Contactgroup cg : ContactsDBManagement.getInstance().findContactgroupEntities()) {
                instance.content.add(cg);
            }
        }
        return instance;
    }

    public Lookup getLookup() {
        return lookup;
    }

    public synchronized void addContactsgroup(Contactgroup cg) {
        content.add(cg);
    }

    /**
     * Tells the listeners that contacts changed.
     */
    public synchronized void registerChange() {
        // Each call changes the contents, whether by adding or by removing, so a listener on
        // Object results is notified every time.
        if (changesAdded) {
            content.remove(changes);
        } else {
            content.add(changes);
        }
        changesAdded = !changesAdded;
    }
}
