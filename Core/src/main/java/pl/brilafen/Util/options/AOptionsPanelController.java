/*
 * Bridges the platform's options dialog to the one AOptionsPanel a subclass returns from getPanel.
 * update loads the panel, applyChanges stores it, isValid asks it, and the panel itself is the
 * dialog component. A changed flag is cleared after each load or store and set by changed(). It
 * decides when PROP_CHANGED reaches the listeners registered here.
 */
package pl.brilafen.Util.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import javax.swing.JComponent;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Options controller over one AOptionsPanel: load, store and valid are the panel's.
 */
public abstract class AOptionsPanelController extends OptionsPanelController {

    protected AOptionsPanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * True from the first edit until the next load or store, so PROP_CHANGED fires once per round
     * of edits.
     */
    private boolean changed;

    public abstract AOptionsPanel getPanel();

    @Override
    public void update() {
        getPanel().load();
        changed = false;
    }

    @Override
    public void applyChanges() {
        getPanel().store();
        changed = false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        return getPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    /**
     * Called by the panel whenever the user edits a field.
     */
    public void changed() {
        if (!changed) {
            changed = true;
            pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
        }
        // Fired on every edit with null old and new values, which PropertyChangeSupport still
        // delivers, so listeners re-ask isValid after each keystroke.
        pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }
}
