/*
 * Flips the tab's paused flag on each press and lets the tab show the new state.
 */
package t3.eldanex.gui.serverstatus;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Pauses the charts' polling, or resumes it. */
final class PauseButtonListener extends SelectionAdapter {

    private final ServerStatusChartsTab tab;

    PauseButtonListener(ServerStatusChartsTab tab) {
        this.tab = tab;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // RefreshTask skips its ticks while this flag is set.
        tab.paused.set(!tab.paused.get());
        tab.updatePauseState();
    }
}
