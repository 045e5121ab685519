/*
 * Appends each incoming message to a text file when the module's preferences switch this on. The
 * single instance reads its switch and folder from the preferences at creation and again after
 * every preference change. It then listens to the Receiver result of the orders lookup. On each
 * change it writes the current Receiver as one "number;text" line to FILE_NAME in that folder.
 */
package pl.brilafen.IncommingMessages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbPreferences;

import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;
import pl.brilafen.Util.Logger;

/**
 * Listens for a Receiver appearing in the orders lookup. When switched on ("fileWriterEnabled"),
 * appends each received message as a "number;text" line to the file FILE_NAME in the folder
 * "fileWriterFolder" of this module's preferences.
 */
public class OrdersFileWriter implements LookupListener {

    static final String FILE_NAME = "received.txt";
    /**
     * Created lazily by getInstance; creating it is what starts the listening, so nothing is
     * written before the first call.
     */
    private static OrdersFileWriter instance;
    private final Lookup.Result<Receiver> result;
    private final Preferences pref;
    private boolean enabled;
    private String folder;

    public static OrdersFileWriter getInstance() {
        if (instance == null) {
            instance = new OrdersFileWriter();
        }
        return instance;
    }

    /**
     * Preferences are loaded before the lookup listener is attached, so the first result change
     * already sees the stored switch and folder.
     */
    private OrdersFileWriter() {
        pref = NbPreferences.forModule(OrdersFileWriter.class);
        // Any change to any key of the node reloads both values, so a later resultChanged uses the
        // latest settings.
        pref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent pce) {
                loadPreferences();
            }
        });
        loadPreferences();

        // The result is held in a field; it is the object the listener is registered on.
        result = OrdersLookupManagement.getInstance().getLookup().lookupResult(Receiver.class);
        result.addLookupListener(this);
    }

    private void loadPreferences() {
        enabled = pref.getBoolean("fileWriterEnabled", false);
        folder = pref.get("fileWriterFolder", "");
    }

    @Override
    public void resultChanged(LookupEvent le) {
        // The Receiver is taken from the lookup itself rather than from the event, so the line
        // reflects whatever Receiver the lookup holds now.
        Receiver r = OrdersLookupManagement.getInstance().getLookup().lookup(Receiver.class);
        if (r != null && enabled) {
            File file = new File(folder, FILE_NAME);
            // The second argument opens the file in append mode, so each message adds a line, e.g.
            // "+48500;yes", and the file is created on the first write; try-with-resources closes
            // it after each line.
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                // The text is written as received, with no escaping, so a semicolon in it stays in
                // the line.
                w.write(r.getSourceid().getPhonenumber() + ";" + r.getContent() + System.lineSeparator());
            } catch (IOException e) {
                // A failed write is only logged; the listener returns normally and the next
                // message is tried again.
                Logger.getInstance().logError("Zapis odebranej wiadomości do pliku " + file + " nie powiódł się.", e);
            }
        }
    }
}
