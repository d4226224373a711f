/*
 * On selection, hands the group's summary to the host's runQuery as the filter text.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Runs the find with the filter the group builds. */
class RunButtonListener extends SelectionAdapter {

    final QueryGroup group;
    final QueryCallbacks callbacks;

    RunButtonListener(QueryGroup group, QueryCallbacks callbacks) {
        this.group = group;
        this.callbacks = callbacks;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The summary is built anew on each click, so it reflects the conditions as they are then.
        callbacks.runQuery(group.getSummary());
    }
}
