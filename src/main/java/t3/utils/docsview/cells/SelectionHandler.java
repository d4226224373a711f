/*
 * Forwards every widget selection to handleSelection on its SelectionSource owner's handler, which
 * must already be set when the first selection arrives.
 */
package t3.utils.docsview.cells;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter {

    final SelectionSource owner;

    SelectionHandler(SelectionSource owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.handler.handleSelection();
    }

}
