package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.widgets.Composite;

/**
 * One state of the target database row, showing a link.
 */
public class LinkPanel extends Composite {

    public LinkPanel(Composite parent, int style) {
        super(parent, style);
    }
}
