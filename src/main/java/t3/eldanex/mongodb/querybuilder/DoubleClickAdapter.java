/*
 * Mouse listener that, on a double-click, asks the given SortItem's sortContainer to add a new
 * field with an empty name.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickAdapter extends MouseAdapter {
    final SortItem panel;

    DoubleClickAdapter(SortItem panel) {
        this.panel = panel;
    }

    @Override
    public void mouseDoubleClick(MouseEvent evt) {
        panel.sortContainer.addField("");
    }
}
