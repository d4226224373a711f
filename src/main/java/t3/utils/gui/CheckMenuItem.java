package t3.utils.gui;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The program's own menu item type; SWT allows the subclass only with checkSubclass overridden.
 */
public class CheckMenuItem extends MenuItem {

    public CheckMenuItem(Menu parent, int style) {
        super(parent, style);
    }

    @Override
    protected void checkSubclass() {
    }
}
