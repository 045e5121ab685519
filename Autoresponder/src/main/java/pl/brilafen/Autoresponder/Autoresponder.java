/*
 * Automatically answers incoming messages. A singleton listens to the orders lookup for a
 * Receiver. When a Receiver's source phone number matches a configured pattern, it stores a new
 * outgoing order that sends a configured text back to that number. Settings live in the module's
 * preference node and are reloaded into the fields whenever any key there changes, so edits from
 * the options panel apply to the next event. The constructor loads preferences before it starts
 * listening, so the fields are set before the first resultChanged call.
 */
package pl.brilafen.Autoresponder;

import java.util.Date;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbPreferences;

import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Propagation;
import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

public class Autoresponder implements LookupListener {
    private static Autoresponder instance;
    /**
     * Held in a field so the result stays reachable for as long as it is being listened to.
     */
    private final Lookup.Result<Receiver> result;
    private Preferences pref = NbPreferences.forModule(Autoresponder.class);
    private boolean autoresponderEnabled;
    private String autoresponderText;
    private String regularExp;

    public static Autoresponder getInstance() {
        if (instance == null) {
            instance = new Autoresponder();
        }
        return instance;
    }

    private Autoresponder() {
        pref.addPreferenceChangeListener(new PreferenceChangeListener() {
            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                loadPreferences();
            }
        });
        loadPreferences();
        result = OrdersLookupManagement.getInstance().getLookup().lookupResult(Receiver.class);
        result.addLookupListener(this);
    }

    private void loadPreferences() {
        autoresponderEnabled = pref.getBoolean("autoresponderEnabled", false);
        autoresponderText = pref.get("autoresponderText", "");
        // Falls back to the bundle's pattern, the same default the options panel shows.
        regularExp = pref.get("regularExp", Bundle.BUNDLE.getString("regularExp"));
    }

    @Override
    public void resultChanged(LookupEvent le) {
        Receiver r = OrdersLookupManagement.getInstance().getLookup().lookup(Receiver.class);
        // Nothing is sent when no Receiver is present, when the feature is off, or when the reply
        // text is empty.
        if (r != null && autoresponderEnabled && !autoresponderText.equals("")) {
            Pattern p = Pattern.compile(regularExp);
            Matcher m = p.matcher(r.getSourceid().getPhonenumber());
            // find succeeds on any substring, so an unanchored pattern also matches numbers that
            // merely contain it.
            if (m.find()) {
                Propagation propagation = Propagation.getDefaultPropagation();
                propagation.setSaturdayexclude(false);
                propagation.setSundayexclude(false);
                propagation = (Propagation) OrdersDBManagement.getInstance().saveItem(propagation);
                Ordershead oh = Ordershead.getDefaultOrdershead();
                oh.setContent(autoresponderText);
                oh.setEntrydate(new Date());
                oh.setPropagationid(propagation);
                oh.setPriority((short) 1);
                oh.setFromfile((short) 3);
                oh.setSourceId(r.getSimid());
                // The head is saved first and the returned instance is reused, so the detail below
                // points at the stored head; the head is then saved again together with that
                // detail.
                oh = (Ordershead) OrdersDBManagement.getInstance().saveItem(oh);
                Ordersdet od = new Ordersdet(r.getSourceid());
                od.setOrderid(oh);
                oh.getOrdersdetList().add(od);
                OrdersDBManagement.getInstance().saveItem(oh);
                OrdersLookupManagement.getInstance().registerOutlookChanges();
            }
        }
    }
}
