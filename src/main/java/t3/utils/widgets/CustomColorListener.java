/*
 * On selection, opens the system colour dialog over the menu's shell, preset to the supplier's
 * current colour, and passes the chosen colour on to the consumer.
 */
package t3.utils.widgets;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Menu;

import t3.utils.gui.ColorCache;

/**
 * Opens the system colour dialog, starting at the current colour; cancelling picks nothing.
 */
class CustomColorListener extends SelectionAdapter
{
    /**
     * Used only to find the shell that parents the dialog.
     */
    final Menu colorMenu;
    final Supplier<Color> colorSupplier;
    final Consumer<Color> colorConsumer;

    CustomColorListener(Menu colorMenu, Supplier<Color> colorSupplier, Consumer<Color> colorConsumer)
    {
        this.colorMenu = colorMenu;
        this.colorSupplier = colorSupplier;
        this.colorConsumer = colorConsumer;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        ColorDialog dialog = new ColorDialog(colorMenu.getShell());
        Color current = colorSupplier.get();
        // A null current colour leaves the dialog at its own starting colour.
        if (current != null) dialog.setRGB(current.getRGB());
        RGB rgb = dialog.open();
        // The dialog returns null when it is cancelled, so the consumer is not called; otherwise
        // the RGB is turned into a Color by ColorCache.getColor.
        if (rgb != null) colorConsumer.accept(ColorCache.getColor(rgb));
    }
}
