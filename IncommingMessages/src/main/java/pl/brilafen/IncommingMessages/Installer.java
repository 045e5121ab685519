/*
 * Runs when the module is restored: logs the start, creates the file writer and filter singletons,
 * then logs the end.
 */
package pl.brilafen.IncommingMessages;

import org.openide.modules.ModuleInstall;

import pl.brilafen.Util.Logger;

public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        Logger.getInstance().logInfo("Ładowanie modułu 'IncommingMessages' rozpoczęte.");
        // filewriter
        OrdersFileWriter.getInstance();
        // Creating the filter registers its preference and lookup listeners, and filtering starts
        // from this point.
        IncommingFilter.getInstance();
        Logger.getInstance().logInfo("Ładowanie modułu 'IncommingMessages' zakończone.");
    }
}
