package pl.brilafen.OrdersPort;

import org.openide.modules.ModuleInstall;

import pl.brilafen.Util.Logger;

/**
 * Klasa uruchamia inne klasy aplikacji
 */
public class Installer extends ModuleInstall {

    /**
     * Metoda uruchamia czytnik zleceń modułu
     */
    @Override
    public void restored() {

        Logger.getInstance().logInfo("Ładowanie modułu 'OrdersPort' rozpoczęte.");
        // Only the constructor's effect matters; no reference to the reader is kept.
        new OrdersReader();
        Logger.getInstance().logInfo("Ładowanie modułu 'OrdersPort' zakończone.");
    }
}
