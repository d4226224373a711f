package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** The top row of a group: its operator and buttons. */
class GroupHeader extends Composite {

    GroupHeader(QueryGroup group) {
        super(group, SWT.NONE);
    }
}
