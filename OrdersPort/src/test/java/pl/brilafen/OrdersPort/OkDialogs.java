package pl.brilafen.OrdersPort;

import java.awt.Dialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * The tests' dialogs: every question is answered with OK, and no window is shown.
 */
public class OkDialogs extends DialogDisplayer {

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        return NotifyDescriptor.OK_OPTION;
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }
}
