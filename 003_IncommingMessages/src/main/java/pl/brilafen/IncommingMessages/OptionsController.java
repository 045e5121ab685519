package pl.brilafen.IncommingMessages;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

public final class OptionsController extends AOptionsPanelController {

    /**
     * Built lazily on the first request, then the same panel is reused.
     */
    public AOptionsPanel getPanel() {
        if (panel == null) {
            panel = new OptionsPanel(this);
        }
        return panel;
    }
}
