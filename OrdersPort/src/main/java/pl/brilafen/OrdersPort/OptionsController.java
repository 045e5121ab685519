/*
 * Registers the OrdersPort page in the Advanced options category and gives the options system one
 * OptionsPanel. The panel is created on first request, cached in the inherited panel field, and
 * bound to this controller.
 */
package pl.brilafen.OrdersPort;

import org.netbeans.spi.options.OptionsPanelController;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;

@OptionsPanelController.SubRegistration(location = "Advanced", id = "OrdersPort", displayName = "#AdvancedOption_DisplayName_OrdersPort")
public final class OptionsController extends AOptionsPanelController {

    public OptionsController() {
        super();
    }

    @Override
    public AOptionsPanel getPanel() {
        if (panel == null) {
            panel = new OptionsPanel(this);
        }
        return panel;
    }
}
