package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

class EditableComboFactory extends WidgetFactory
{
    public Combo createCombo(Composite composite)
    {
        // Without READ_ONLY, the user can type text that is not in the list.
        return new Combo(composite, SWT.FLAT | SWT.DROP_DOWN);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createCombo(composite);
    }
}
