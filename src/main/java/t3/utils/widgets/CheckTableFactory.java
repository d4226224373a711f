/*
 * Builds a table through the inherited newTable helper with one fixed set of seven flags;
 * createWidget returns that same table to callers that only know WidgetFactory.
 */
package t3.utils.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

class CheckTableFactory extends WidgetFactory
{
    public Table createTable(Composite composite)
    {
        return newTable(composite, true, true, true, false, true, false, false);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createTable(composite);
    }
}
