/*
 * Builds a flat, read-only drop-down Combo, so the user can pick one of its items but cannot type
 * text; createWidget returns that same combo.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

class ComboFactory extends WidgetFactory
{
    public Combo createCombo(Composite composite)
    {
        return new Combo(composite, SWT.FLAT | SWT.DROP_DOWN | SWT.READ_ONLY);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createCombo(composite);
    }
}
