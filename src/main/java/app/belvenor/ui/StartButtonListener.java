/*
 * On selection, disables the controller's start button and then calls startComparison, so further
 * clicks are ignored until the button is enabled again.
 */
package app.belvenor.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StartButtonListener extends SelectionAdapter {
    final ComparisonController comparison;

    StartButtonListener(ComparisonController comparisonController) {
        comparison = comparisonController;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        comparison.startButton.setEnabled(false);
        comparison.startComparison();
    }
}
