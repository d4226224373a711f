package t3.utils.docsview.cells;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Rewrites traversal keys inside an inline cell editor so that RETURN moves between cells like
 * CTRL+TAB.
 */
class TraverseKeyHandler implements TraverseListener {

    final ValidatingCellEditor owner;

    TraverseKeyHandler(ValidatingCellEditor owner) {
        this.owner = owner;
    }

    @Override
    public void keyTraversed(TraverseEvent e) {
        // turn RETURN into CTRL + TAB (SHIFT + RETURN into CTRL + SHIFT + TAB)
        if (e.detail == (SWT.TRAVERSE_RETURN)) {
            e.detail = SWT.TRAVERSE_TAB_NEXT;
            // CTRL is added so that the tab check below hands the event on to the owner's control.
            e.stateMask |= SWT.CTRL;
            e.character = 0;
            e.keyCode = 0;
            if ((e.stateMask & SWT.SHIFT) == SWT.SHIFT) {
                e.detail = SWT.TRAVERSE_TAB_PREVIOUS;
            }
        }
        // Only CTRL-modified tab traversal is passed to the owner's control.
        if ((e.detail == (SWT.TRAVERSE_TAB_NEXT)) || (e.detail == (SWT.TRAVERSE_TAB_PREVIOUS))) {
            if ((e.stateMask & SWT.CTRL) == SWT.CTRL) {
                (owner.getControl()).traverse(e.detail, e);
                e.doit = false;
            }
        }
        // ESC stays in the editor, whose key listener cancels the edit; other keys traverse as usual.
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
            e.doit = false;
        }
    }

}
