/*
 * Checks that GridLayoutBuilder takes margins and spacing in dialog units, converting widths with
 * the horizontal factor and heights with the vertical one. It also checks that a pixel layout read
 * back through fromLayout, and the plain defaults, come out within one dialog unit's pixels of
 * where they started.
 */
package t3.utils.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class GridLayoutBuilderTest
{
    @Test
    void scalesWidthsByXAndHeightsByYAndRoundTripsPixels()
    {
        // The conversions need the display's font metrics, so a display has to exist first.
        Display.getDefault();
        GridLayout built = GridLayoutBuilder.empty().margins(8, 8).marginsEach(4, 4, 4, 4).spacing(6, 6).build();
        assertEquals(WidgetUtils.toPixelsX(8), built.marginWidth);
        assertEquals(WidgetUtils.toPixelsY(8), built.marginHeight);
        assertEquals(WidgetUtils.toPixelsX(4), built.marginRight);
        assertEquals(WidgetUtils.toPixelsY(4), built.marginBottom);
        assertEquals(WidgetUtils.toPixelsX(6), built.horizontalSpacing);
        assertEquals(WidgetUtils.toPixelsY(6), built.verticalSpacing);

        GridLayout pixels = new GridLayout(3, false);
        pixels.marginWidth = 20;
        pixels.marginHeight = 30;
        pixels.verticalSpacing = 12;
        GridLayout again = GridLayoutBuilder.fromLayout(pixels).build();
        assertEquals(20, pixels.marginWidth, "the caller's layout is left alone");
        assertEquals(3, again.numColumns);
        // A horizontal dialog unit is a quarter of the average character width and a vertical one
        // an eighth of its height; rounding to whole units can move a value by up to one unit, for
        // example 2 pixels when characters average 7 pixels wide.
        int pixelsPerDluX = (int) Math.ceil(WidgetUtils.averageCharWidth() / 4);
        int pixelsPerDluY = (int) Math.ceil(WidgetUtils.averageCharHeight() / 8);
        assertTrue(Math.abs(again.marginWidth - 20) <= pixelsPerDluX);
        assertTrue(Math.abs(again.marginHeight - 30) <= pixelsPerDluY);
        assertTrue(Math.abs(again.verticalSpacing - 12) <= pixelsPerDluY);

        GridLayout plain = GridLayoutBuilder.empty().build();
        // SWT's GridLayout defaults of 5 pixels pass through dialog units and back, so they too
        // may differ by one unit.
        assertTrue(Math.abs(plain.marginWidth - new GridLayout().marginWidth) <= pixelsPerDluX);
        assertTrue(Math.abs(plain.verticalSpacing - new GridLayout().verticalSpacing) <= pixelsPerDluY);
    }
}
