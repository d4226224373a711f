/*
 * Builds a table through the inherited newTable helper with its own fixed set of seven flags;
 * createWidget returns that same table to generic WidgetFactory callers.
 */
package t3.utils.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

class SimpleTableFactory extends WidgetFactory
{
    public Table createTable(Composite composite)
    {
        return newTable(composite, true, false, false, true, false, false, false);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createTable(composite);
    }
}
