/*
 * Checks the autoresponder end to end against a fresh embedded database. It stores the settings,
 * saves a SIM and starts the module, then feeds in two incoming messages. Only the sender that
 * fits the pattern gets an answer task.
 */
package pl.brilafen.Autoresponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;
import org.junit.Test;
import org.openide.util.NbPreferences;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

public class AutoresponderTest {

    /**
     * Queries the tasks afresh on each call, so the final count sees anything saved after the
     * first check.
     */
    private static List<Ordershead> tasks() {
        return OrdersDBManagement.getInstance().getOrdersheadFromDB("", "", true, true, true, "", "", "id", false);
    }

    @Test
    public void answersMatchingSendersOnly() throws Exception {
        // Database reads netbeans.user only when it first creates its EntityManager, so this must
        // run before any database call to get an empty database in a temporary directory.
        System.setProperty("netbeans.user", Files.createTempDirectory("ar").toString());
        Preferences pref = NbPreferences.forModule(Autoresponder.class);
        // Drops values left from earlier runs, so only the three settings below are in force.
        pref.clear();
        pref.putBoolean("autoresponderEnabled", true);
        pref.put("autoresponderText", "Dziekujemy");
        pref.put("regularExp", "^48");
        pref.flush();
        Sim sim = new Sim();
        sim.setPhonenumber("500600700");
        sim = (Sim) OrdersDBManagement.getInstance().saveItem(sim);
        new Installer().restored();

        TerminalsDBManagement.getInstance().receiveMessage("500600700", "48111222333", "pytanie");
        List<Ordershead> tasks = tasks();
        assertEquals(1, tasks.size());
        Ordershead oh = tasks.get(0);
        assertEquals("Dziekujemy", oh.getContent());
        assertEquals(3, oh.getFromfile().intValue());
        // assertSame holds because Database keeps one EntityManager and persists a new object
        // itself, so the task refers to the very Sim instance saved above.
        assertSame(sim, oh.getSourceId());
        assertEquals(1, oh.getOrdersdetList().size());
        assertEquals("48111222333", oh.getOrdersdetList().get(0).getDestinationid().getPhonenumber());

        // 600111222 does not start with 48, so the ^48 pattern set above rejects it and the count
        // stays at 1.
        TerminalsDBManagement.getInstance().receiveMessage("500600700", "600111222", "pytanie");
        assertEquals(1, tasks().size());
    }
}
