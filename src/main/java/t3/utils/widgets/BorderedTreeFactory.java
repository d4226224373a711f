/*
 * Builds a tree through the inherited newTree helper with one fixed set of seven flags;
 * createWidget returns that same tree to callers that only hold a WidgetFactory.
 */
package t3.utils.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

class BorderedTreeFactory extends WidgetFactory
{
    public Tree createTree(Composite composite)
    {
        return newTree(composite, true, false, false, true, true, true, true);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createTree(composite);
    }
}
