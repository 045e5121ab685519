/*
 * On module restore, creates the autoresponder singleton between two log messages, which registers
 * its preference and lookup listeners at startup.
 */
package pl.brilafen.Autoresponder;

import org.openide.modules.ModuleInstall;

import pl.brilafen.Util.Logger;

public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        Logger.getInstance().logInfo("Ładowanie modułu 'Autoresponder' rozpoczęte.");
        Autoresponder.getInstance();
        Logger.getInstance().logInfo("Ładowanie modułu 'Autoresponder' zakończone.");
    }
}
