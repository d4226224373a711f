/*
 * The selection listener for the default choice: each selection calls the consumer with null
 * instead of a Color, so consumers must accept null.
 */
package t3.utils.widgets;

import java.util.function.Consumer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;

/**
 * Picks the default colour, passed on as null.
 */
class DefaultColorListener extends SelectionAdapter
{
    final Consumer<Color> colorConsumer;

    DefaultColorListener(Consumer<Color> colorConsumer)
    {
        this.colorConsumer = colorConsumer;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        colorConsumer.accept(null);
    }
}
