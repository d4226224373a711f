/*
 * Forwards each selection to the tab's openChartSelector, and holds only the tab it was built for.
 */
package t3.eldanex.gui.serverstatus;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Opens the dialog that chooses the charts shown. */
final class SelectChartsListener extends SelectionAdapter {

    private final ServerStatusChartsTab tab;

    SelectChartsListener(ServerStatusChartsTab tab) {
        this.tab = tab;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        tab.openChartSelector();
    }
}
