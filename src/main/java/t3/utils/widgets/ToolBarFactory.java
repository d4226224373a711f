/*
 * Builds a toolbar through the inherited newToolBar helper with SWT.NO_FOCUS, so it does not take
 * keyboard focus; createWidget returns that same toolbar.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Widget;

class ToolBarFactory extends WidgetFactory
{
    public ToolBar createToolBar(Composite composite)
    {
        return newToolBar(composite, SWT.NO_FOCUS);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createToolBar(composite);
    }
}
