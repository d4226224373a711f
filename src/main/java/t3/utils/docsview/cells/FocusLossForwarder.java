/*
 * Forwards a control's focus loss to the owning ValidatingCellEditor's focusLost, ignoring focus
 * gain, so an edit can react when the user clicks away.
 */
package t3.utils.docsview.cells;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class FocusLossForwarder implements FocusListener {
    final ValidatingCellEditor owner;

    FocusLossForwarder(ValidatingCellEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.focusLost();
    }
}
