/*
 * Registers the HTTP server's options page under Advanced. It supplies the OptionsPanel that the
 * base controller loads, stores and validates, and the same panel is reused on every call.
 */
package pl.brilafen.HTTPApi;

import org.netbeans.spi.options.OptionsPanelController;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

@OptionsPanelController.SubRegistration(location = "Advanced", id = "HTTPApi", displayName = "#AdvancedOption_DisplayName_HTTPApi")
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
