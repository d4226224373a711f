/*
 * Toolbar handler that reruns explain for the tab's current operation in execution-stats mode, so
 * the plan includes runtime statistics.
 */
package t3.utils.query.explain;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.query.ExplainMode;

class RunFullExplainListener extends SelectionAdapter {

    final ExplainTab explainTab;

    RunFullExplainListener(ExplainTab explainTab) {
        this.explainTab = explainTab;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        explainTab.explain(explainTab.operation, ExplainMode.EXECUTION_STATS);
    }

}
