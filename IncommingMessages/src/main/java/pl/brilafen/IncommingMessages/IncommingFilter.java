/*
 * Moves the sender of an incoming message into a contact group when the whole message text equals
 * a configured keyword. Up to ten rules are read from module preferences into a list and reloaded
 * whenever a preference changes. The same list is then read each time the orders lookup announces
 * a new Receiver. Both the reload and the matching are synchronized on the single instance, so a
 * reload never runs in the middle of a match.
 */
package pl.brilafen.IncommingMessages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbPreferences;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsLookupManagement;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

public class IncommingFilter implements LookupListener {

    private static IncommingFilter instance;
    private final Lookup.Result<Receiver> result;
    private final Preferences pref;
    /**
     * Number of numbered preference slots scanned, 0 to 9.
     */
    final static int maxItems = 10;
    /**
     * Rules that are active and complete, in slot order. The first rule that matches wins.
     */
    private final List<FilterItem> ifSet = new ArrayList<FilterItem>();

    public static IncommingFilter getInstance() {
        if (instance == null) {
            instance = new IncommingFilter();
        }
        return instance;
    }

    /**
     * Loads the rules before subscribing to the lookup, so the first message already sees them.
     */
    private IncommingFilter() {
        pref = NbPreferences.forModule(IncommingFilter.class);
        pref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent pce) {
                loadPreferences();
            }
        });
        loadPreferences();

        // Kept in a field so the lookup result stays reachable while its listener is needed.
        result = OrdersLookupManagement.getInstance().getLookup().lookupResult(Receiver.class);
        result.addLookupListener(this);
    }

    /**
     * Reads slots 0 to 9. A slot is kept only when it is active and has non-empty keywords and
     * group. removeFromOthers defaults to true. Synchronized with resultChanged, which reads the list
     * on the thread that received the message.
     */
    private synchronized void loadPreferences() {
        ifSet.clear();
        for (int i = 0; i < maxItems; i++) {
            String keyWords = pref.get("keyWords" + i, "");
            String destinationGroup = pref.get("destinationGroup" + i, "");
            Boolean removeFromOthers = pref.getBoolean("removeFromOthers" + i, true);
            Boolean active = pref.getBoolean("active" + i, false);

            if (!keyWords.equals("") && !destinationGroup.equals("") && active) {
                ifSet.add(new FilterItem(keyWords, destinationGroup, removeFromOthers));
            }
        }
    }

    /**
     * Handles the current Receiver. The first keyword, in rule order, that equals the whole
     * content (case ignored) decides the group, and both loops then stop. For example, keyword
     * "Promo" matches "PROMO" but not "promo code".
     */
    public synchronized void resultChanged(LookupEvent le) {
        Receiver r = OrdersLookupManagement.getInstance().getLookup().lookup(Receiver.class);
        if (r != null) {
            String content = r.getContent();
            boolean found = false;
            for (FilterItem ifTemp : ifSet) {
                String[] keywords = ifTemp.getKeyWords();
                for (String key : keywords) {
                    //szukaj

                    if (key.toLowerCase().equals(content.toLowerCase())) {
                        Contactgroup cg = ContactsDBManagement.getInstance().findContactgroup(ifTemp.getDestinationGroup());
                        Contact c = r.getSourceid();
                        // Adds "+" to a number that starts with the country code, so "48123"
                        // becomes "+48123".
                        if (c.getPhonenumber().startsWith("48")) {
                            c.setPhonenumber("+" + c.getPhonenumber());
                        }
                        // Creates the group if no group has that name. It saves the group and uses
                        // the saved entity, then registers that entity in the contacts lookup.
                        if (cg == null) {
                            cg = new Contactgroup(ifTemp.getDestinationGroup());
                            cg.setEntrydate(new Date());
                            cg = (Contactgroup) ContactsDBManagement.getInstance().saveItem(cg);
                            ContactsLookupManagement.getInstance().addContactsgroup(cg);
                        }
                        List<Contactgroup> cgList = new ArrayList<Contactgroup>();
                        // If set, the contact's group list is replaced by this one group.
                        // Otherwise the group is appended to the contact's current groups.
                        if (ifTemp.getRemoveFromOthers()) {
                            cgList.add(cg);
                        } else {
                            cgList = c.getGroups();
                            cgList.add(cg);
                        }
                        c.setGroups(cgList);
                        ContactsDBManagement.getInstance().saveItem(c);
                        c.fireChanges();
                        // Refreshes the group after the contact is saved.
                        ContactsDBManagement.getInstance().refresh(cg);
                        // Marks the message as read and saves it, so it is recorded as handled.
                        r.setReaded(true);
                        OrdersDBManagement.getInstance().saveItem(r);
                        found = true;
                        break;
                    }
                }

                if (found) {
                    break;
                }
            }

        }
    }
}
