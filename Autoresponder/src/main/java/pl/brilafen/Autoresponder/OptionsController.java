/*
 * Supplies the Autoresponder page of the Options dialog, creating one OptionsPanel bound to this
 * controller.
 */
package pl.brilafen.Autoresponder;

import org.netbeans.spi.options.OptionsPanelController;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

/**
 * Places the page under the Advanced category; the leading # makes the display name a bundle key.
 */
@OptionsPanelController.SubRegistration(location = "Advanced", id = "Autoresponder", displayName = "#AdvancedOption_DisplayName")
public final class OptionsController extends AOptionsPanelController {

    @Override
    public AOptionsPanel getPanel() {
        // Built once on first request and reused for every later call.
        if (panel == null) {
            panel = new OptionsPanel(this);
        }
        return panel;
    }
}
