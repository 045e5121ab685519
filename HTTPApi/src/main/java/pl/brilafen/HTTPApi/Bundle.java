/*
 * Loads the resource bundle at pl/brilafen/HTTPApi/Bundle once, when this class is first used, and
 * shares it through a static constant.
 */
package pl.brilafen.HTTPApi;

import java.util.ResourceBundle;

public class Bundle {
    public static final ResourceBundle BUNDLE = ResourceBundle.getBundle("pl/brilafen/HTTPApi/Bundle");
}
