/*
 * Takes its group out of the enclosing group when the delete button is pressed, then has that
 * enclosing group refresh.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Removes a nested group with everything in it. */
class DeleteButtonListener extends SelectionAdapter {

    final QueryGroup group;

    DeleteButtonListener(QueryGroup group) {
        this.group = group;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        QueryGroup parent = group.getGroup();
        parent.removeMember(group);
        // The refresh runs on the parent, which was fetched before the removal.
        parent.refreshAll();
    }
}
