/*
 * Test of the stand-in for the GSM terminal device.
 */
package pl.brilafen.stubs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Test;
import org.openide.util.NbPreferences;

import pl.brilafen.Jpa.orders.Receiver;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;

public class InstallerTest {

    private final Preferences pref = NbPreferences.forModule(Installer.class);

    @After
    public void clearPreferences() throws Exception {
        pref.clear();
    }

    @Test
    public void droppedFileIsReceivedAndRemoved() throws Exception {
        File dir = Files.createTempDirectory("stubs").toFile();
        System.setProperty("netbeans.user", dir.getPath());
        pref.put("simNumber", "+48500000009");
        new Installer().restored();

        File file = new File(dir, "inbox/1.txt");
        // Written beside the inbox and moved in whole, as a user is told to.
        File written = new File(dir, "1.tmp");
        Files.write(written.toPath(), "+48501000001;hello terminal\n".getBytes(StandardCharsets.UTF_8));
        Files.move(written.toPath(), file.toPath());
        for (int i = 0; i < 100 && file.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(file.exists());
        Receiver r = OrdersLookupManagement.getInstance().getLookup().lookup(Receiver.class);
        assertEquals("hello terminal", r.getContent());
        assertEquals("+48500000009", r.getSimid().getPhonenumber());
        assertEquals("+48501000001", r.getSourceid().getPhonenumber());
        assertNotNull(OrdersDBManagement.getInstance().findRById(r.getId()));
    }
}
