package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Switches a group to the logical operator picked in its combo. */
class LogicalOpSelectionListener extends SelectionAdapter {

    final QueryGroup group;

    LogicalOpSelectionListener(QueryGroup group) {
        this.group = group;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        group.selectLogicalOp(LogicalOperator.getByString(group.logicalCombo.getText()));
        group.refreshAll();
        group.refreshItems();
    }
}
