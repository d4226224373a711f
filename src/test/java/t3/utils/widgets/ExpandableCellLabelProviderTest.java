package t3.utils.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

import t3.model.tree.rows.ExpandableRow;
import t3.utils.gui.theming.Theme;

/**
 * Paints elements with an ExpandableCellLabelProvider into an offscreen white image and counts the
 * non-white pixels. A plain element must leave none. An ExpandableRow, which the overriding
 * isEnabled reports as disabled, must leave ink drawn in the theme's colour for disabled table
 * text.
 */
class ExpandableCellLabelProviderTest
{
    private static final class Row implements ExpandableRow
    {
        @Override
        public String toString()
        {
            return "Expand me";
        }
    }

    @Test
    void paintsOnlyExpandableRowsAndGreysDisabledOnes()
    {
        Display display = Display.getDefault();
        RGB white = new RGB(255, 255, 255);
        ExpandableCellLabelProvider provider = new ExpandableCellLabelProvider()
        {
            @Override
            protected boolean isEnabled(Object element)
            {
                return false;
            }
        };

        // A String is not an ExpandableRow, so not one pixel of the 200 by 24 cell may change.
        assertEquals(0, inkAfterPaint(display, provider, "plain element", white));

        // The theme's colour for disabled table text, with system grey as the fallback the test
        // also passes.
        Color disabled = Theme.getColor("text-table-disabled", display.getSystemColor(SWT.COLOR_GRAY));
        assertNotEquals(0, inkAfterPaint(display, provider, new Row(), white));
        // The GC's foreground after painting shows which colour the provider drew with.
        assertEquals(disabled.getRGB(), lastForeground);
    }

    /**
     * Each inkAfterPaint call writes this field, so it holds the foreground of the latest paint
     * only.
     */
    private RGB lastForeground;

    /**
     * Paints the element into a white cell and counts the pixels that are no longer white.
     */
    private int inkAfterPaint(Display display, ExpandableCellLabelProvider provider, Object element, RGB white)
    {
        Image image = new Image(display, 200, 24);
        GC gc = new GC(image);
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(0, 0, 200, 24);
        gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        Event event = new Event();
        event.gc = gc;
        event.height = 24;
        provider.paint(event, element);
        // Read before the GC is disposed, since a disposed GC can no longer be queried.
        lastForeground = gc.getForeground().getRGB();
        gc.dispose();
        // The image data is copied out before the image is disposed; the palette turns each pixel
        // value back into an RGB for direct and indexed palettes alike, and the loop checks all
        // 4800 pixels.
        ImageData data = image.getImageData();
        image.dispose();
        int ink = 0;
        for (int x = 0; x < data.width; x++)
        {
            for (int y = 0; y < data.height; y++)
            {
                if (!data.palette.getRGB(data.getPixel(x, y)).equals(white)) ink++;
            }
        }
        return ink;
    }
}
