package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Adds a nested group; its operator can be changed in its header. */
class AddGroupLinkListener extends SelectionAdapter {

    final AndOrGroupPanel panel;

    AddGroupLinkListener(AndOrGroupPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.group.addGroup(LogicalOperator.AND);
    }
}
