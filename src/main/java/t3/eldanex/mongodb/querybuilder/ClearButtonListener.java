package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Clears the filter, then lets the host clear the rest of the query. */
class ClearButtonListener extends SelectionAdapter {

    final QueryGroup group;
    final QueryCallbacks callbacks;

    ClearButtonListener(QueryGroup group, QueryCallbacks callbacks) {
        this.group = group;
        this.callbacks = callbacks;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        group.clear();
        callbacks.onClear();
    }
}
