/*
 * Debounces filter typing: each text change schedules a DelayedRunner, which later calls
 * applyFilter unless the tree has been disposed by then.
 */
package t3.utils.export.sqltables;

import app.utils.DelayedRunner;
import t3.utils.gui.TextChangeListener;

class FilterTextListener implements TextChangeListener {
    private final DelayedRunner delayedSearch;
    final FilterTableTree owner;

    FilterTextListener(FilterTableTree filterTableTree) {
        owner = filterTableTree;
        delayedSearch = new DelayedRunner(() -> {
            if (!owner.isDisposed()) {
                owner.applyFilter();
            }
        }, 300, "FilterTableTree - search delay");
    }

    @Override
    public void textChanged() {
        delayedSearch.schedule();
    }
}
