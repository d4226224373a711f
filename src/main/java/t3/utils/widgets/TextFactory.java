/*
 * A widget factory for plain single-line bordered text fields; createText gives the typed Text,
 * and createWidget gives the same field as a Widget.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

class TextFactory extends WidgetFactory
{
    public Text createText(Composite composite)
    {
        return new Text(composite, SWT.BORDER | SWT.SINGLE);
    }

    @Override
    public Widget createWidget(Composite composite)
    {
        return createText(composite);
    }
}
