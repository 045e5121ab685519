package pl.brilafen.OrdersPort;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

/**
 * Options controller for this module that hands out one shared panel.
 */
public final class OptionsController extends AOptionsPanelController {

    public OptionsController() {
        super();
    }

    @Override
    public AOptionsPanel getPanel() {
        // The panel is built on first request and reused afterwards.
        if (panel == null) {
            panel = new OptionsPanel(this);
        }
        return panel;
    }
}
