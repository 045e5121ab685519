/*
 * Stand-in for the GSM terminal device: it plays one GSM terminal that receives SMS. It sends
 * nothing.
 */
package pl.brilafen.stubs;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;

import org.openide.modules.ModuleInstall;
import org.openide.util.NbPreferences;

import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;
import pl.brilafen.Util.Logger;

/**
 * Owns one SIM (preference "simNumber") and makes sure that Sim exists. Every POLL_MILLIS it reads
 * the *.txt files of the inbox folder (preference "inboxDir", default &lt;netbeans.user&gt;/inbox),
 * whose lines are "sender;text", hands each line to the receiving entry
 * TerminalsDBManagement.receiveMessage and removes the file. Both preferences are read at start.
 */
public class Installer extends ModuleInstall {

    static final String DEFAULT_SIM_NUMBER = "+48500000000";
    static final long POLL_MILLIS = 1000;
    private Timer timer;

    @Override
    public void restored() {
        Preferences pref = NbPreferences.forModule(Installer.class);
        final String simNumber = pref.get("simNumber", DEFAULT_SIM_NUMBER);
        final File inbox = new File(pref.get("inboxDir", new File(System.getProperty("netbeans.user"), "inbox").getPath()));
        inbox.mkdirs();
        if (TerminalsDBManagement.getInstance().findSimByPhonenumber(simNumber) == null) {
            Sim sim = new Sim();
            sim.setPhonenumber(simNumber);
            OrdersDBManagement.getInstance().saveItem(sim);
        }
        timer = new Timer("GSM terminal stand-in", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                poll(inbox, simNumber);
            }
        }, 0, POLL_MILLIS);
        Logger.getInstance().logInfo("Atrapa terminala GSM: SIM " + simNumber + ", skrzynka " + inbox.getAbsolutePath());
    }

    @Override
    public void close() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private static void poll(File inbox, String simNumber) {
        File[] files = inbox.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().endsWith(".txt");
            }
        });
        if (files == null) {
            return;
        }
        // Oldest name first, so files named in order are received in order.
        Arrays.sort(files);
        for (File file : files) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    int i = line.indexOf(';');
                    if (i < 1) {
                        continue;
                    }
                    try {
                        TerminalsDBManagement.getInstance().receiveMessage(simNumber, line.substring(0, i).trim(), line.substring(i + 1));
                    } catch (RuntimeException e) {
                        Logger.getInstance().logError("Atrapa terminala GSM: nie odebrano wiersza '" + line + "' z " + file, e);
                    }
                }
            } catch (Exception e) {
                Logger.getInstance().logError("Atrapa terminala GSM: nie odczytano " + file, e);
            }
            file.delete();
        }
    }
}
