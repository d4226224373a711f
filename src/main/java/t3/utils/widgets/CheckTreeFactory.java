/*
 * Builds a tree through the inherited newTree helper with its own fixed set of seven flags;
 * createWidget returns that same tree to generic WidgetFactory callers.
 */
package t3.utils.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

class CheckTreeFactory extends WidgetFactory
{
    public Tree createTree(Composite composite)
    {
        return newTree(composite, true, true, true, false, true, false, true);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createTree(composite);
    }
}
