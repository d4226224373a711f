package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that marks the change tracker as changed and then
 * notifies the group enclosing the filter node, if any.
 */
class EditorSelectionListener extends SelectionAdapter {
    /** Filter node owning the editor whose selection changed. */
    final FilterNode ruleRow;
    /** Type support instance that installed this listener. */
    final TypeSupport owner;

    EditorSelectionListener(TypeSupport typeSupport, FilterNode filterNode) {
        this.owner = typeSupport;
        this.ruleRow = filterNode;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The change is recorded even when the node has no enclosing group. onDetach runs only
        // when findGroupAncestor finds one.
        ChangeTracker.markChanged();
        QueryGroup group = ruleRow.findGroupAncestor();
        if (group != null) {
            group.onDetach();
        }
    }
}
