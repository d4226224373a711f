package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/** The members of a group, each in a row behind the label that joins it to the others. */
class ChildrenArea extends Composite {

    ChildrenArea(QueryGroup group) {
        super(group, SWT.NONE);
        setLayout(GridLayoutBuilder.empty().columns(2).equalWidth(false).margins(0, 0).spacing(5, 5).build());
        setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).span(2, 1).build());
    }
}
