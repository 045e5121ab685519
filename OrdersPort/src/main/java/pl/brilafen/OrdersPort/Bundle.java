/*
 * Loads the package's Bundle resource bundle once, shared for message lookups.
 */
package pl.brilafen.OrdersPort;

import java.util.ResourceBundle;

public class Bundle {

    public final static ResourceBundle BUNDLE = ResourceBundle.getBundle("pl/brilafen/OrdersPort/Bundle");
}
