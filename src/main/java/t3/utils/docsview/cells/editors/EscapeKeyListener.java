/*
 * Makes Escape in a DateEditor's field close an open info popup first: the traversal is cancelled
 * and the editor deactivated, while with no open popup Escape traverses normally.
 */
package t3.utils.docsview.cells.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EscapeKeyListener implements TraverseListener {

    final DateEditor owner;

    EscapeKeyListener(DateEditor self) {
        this.owner = self;
    }

    @Override
    public void keyTraversed(TraverseEvent e) {
        if ((SWT.TRAVERSE_ESCAPE == e.detail)) {
            if (null != owner.popup && owner.popup.isOpen()) {
                e.doit = false;
                owner.deactivate();
            }
        }
    }
}
