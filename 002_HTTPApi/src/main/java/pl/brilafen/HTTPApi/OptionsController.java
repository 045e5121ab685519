package pl.brilafen.HTTPApi;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

public final class OptionsController extends AOptionsPanelController {

    @Override
    public AOptionsPanel getPanel() {
        // Created lazily once and reused on every call.
        if (panel == null) {
            panel = new OptionsPanel(this);
        }
        return panel;
    }
}
