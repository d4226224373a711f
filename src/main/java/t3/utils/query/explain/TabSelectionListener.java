/*
 * Folder selection handler: when the newly selected item's control is this explain tab, it builds
 * the tab's widgets if needed and shows any pending planner warning.
 */
package t3.utils.query.explain;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TabSelectionListener extends SelectionAdapter {

    final ExplainTab explainTab;

    TabSelectionListener(ExplainTab explainTab) {
        this.explainTab = explainTab;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // Selections of other tabs in the same folder are ignored.
        if (event.item instanceof CTabItem && ((CTabItem) event.item).getControl() == explainTab) {
            explainTab.refresh();
            explainTab.showPlannerWarningIfVisible();
        }
    }

}
