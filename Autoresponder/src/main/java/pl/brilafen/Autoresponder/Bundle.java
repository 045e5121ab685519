/*
 * Exposes the module's resource bundle, which holds default patterns and messages.
 */
package pl.brilafen.Autoresponder;

import java.util.ResourceBundle;

public class Bundle {

    public static final ResourceBundle BUNDLE = ResourceBundle.getBundle("pl/brilafen/Autoresponder/Bundle");
}
