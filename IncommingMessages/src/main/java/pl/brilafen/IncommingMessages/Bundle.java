/*
 * Loads this module's resource bundle once and shares it through a static field.
 */
package pl.brilafen.IncommingMessages;

import java.util.ResourceBundle;

public class Bundle {
    public static final ResourceBundle BUNDLE = ResourceBundle.getBundle("pl/brilafen/IncommingMessages/Bundle");
}
