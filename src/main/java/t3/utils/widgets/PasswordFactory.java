/*
 * A widget factory for single-line bordered text fields whose input is masked; createWidget
 * returns the same field as createPassword, typed as a Widget.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

class PasswordFactory extends WidgetFactory
{
    public Text createPassword(Composite composite)
    {
        // PASSWORD masks the typed characters.
        return new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createPassword(composite);
    }
}
