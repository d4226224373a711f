package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tabs whose pages are created with this panel as their parent; the first page added is shown.
 */
public class TabbedPanel extends CTabFolder
{
    public TabbedPanel(Composite parent, boolean border)
    {
        super(parent, SWT.TOP | (border ? SWT.BORDER : SWT.NONE));
    }

    public void addTab(String title, Control page)
    {
        CTabItem item = new CTabItem(this, SWT.NONE);
        item.setText(title);
        item.setControl(page);
        if (getSelectionIndex() < 0) setSelection(item);
    }
}
