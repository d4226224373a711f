/*
 * Toolbar handler that opens the tab's explain result as JSON; the tab checks the feature gate and
 * does nothing without a result.
 */
package t3.utils.query.explain;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ViewJsonListener extends SelectionAdapter {

    final ExplainTab explainTab;

    ViewJsonListener(ExplainTab explainTab) {
        this.explainTab = explainTab;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        explainTab.viewJsonDocument();
    }

}
