package pl.brilafen.Util.options;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Marks an invalid field on an options page: its tooltip tells why.
 */
public class Util {

    public static void showToolTip(String text, JComponent component) {
        component.setToolTipText(text);
        component.setBorder(BorderFactory.createLineBorder(Color.RED));
    }

    public static void hideToolTip(JComponent component) {
        component.setToolTipText(null);
        component.setBorder(javax.swing.UIManager.getBorder("TextField.border"));
    }
}
