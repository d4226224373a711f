/*
 * Runs the stored Runnable on each widget selection; the action must be non-null, because it is
 * run without a check.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageActionSelectionAdapter extends SelectionAdapter {
    final Runnable action;
    final BasePage page;

    PageActionSelectionAdapter(BasePage page, Runnable action) {
        this.page = page;
        this.action = action;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        action.run();
    }
}
