package pl.brilafen.Util.options;

import javax.swing.JPanel;

/**
 * An options page: loads its fields from the preferences and stores them back.
 */
public abstract class AOptionsPanel extends JPanel {

    protected AOptionsPanelController controller;

    public AOptionsPanel(AOptionsPanelController controller) {
        this.controller = controller;
    }

    public abstract void load();

    public abstract void store();

    public abstract boolean valid();
}
