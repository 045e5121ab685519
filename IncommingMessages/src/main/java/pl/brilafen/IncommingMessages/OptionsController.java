/*
 * Registers this module's settings page under the Advanced options. It hands the options framework
 * a single panel that is created on first request.
 */
package pl.brilafen.IncommingMessages;

import org.netbeans.spi.options.OptionsPanelController;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

/**
 * The display name is a bundle key, resolved from the module's resource bundle.
 */
@OptionsPanelController.SubRegistration(location = "Advanced", id = "IncommingMessages", displayName = "#AdvancedOption_DisplayName_IncommingMessages")
public final class OptionsController extends AOptionsPanelController {

    /**
     * Creates the panel once and returns that same instance on every later call.
     */
    public AOptionsPanel getPanel() {
        if (panel == null) {
            panel = new OptionsPanel(this);
        }
        return panel;
    }
}
