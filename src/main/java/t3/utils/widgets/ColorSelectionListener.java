/*
 * A selection listener bound to one fixed colour: every selection passes that same colour to the
 * consumer.
 */
package t3.utils.widgets;

import java.util.function.Consumer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;

class ColorSelectionListener extends SelectionAdapter
{
    final Consumer<Color> colorConsumer;
    /**
     * The colour handed over on each selection; a null given here would be passed on as it is.
     */
    final Color color;

    ColorSelectionListener(Consumer<Color> colorConsumer, Color color)
    {
        this.colorConsumer = colorConsumer;
        this.color = color;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        colorConsumer.accept(color);
    }
}
