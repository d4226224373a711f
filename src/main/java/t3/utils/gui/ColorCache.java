/*
 * Caches one SWT Color per RGBA value, creating it on first request and returning the same
 * instance afterwards. Highlight colours come from the display instead of the cache.
 */
package t3.utils.gui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.RGBA;
import org.eclipse.swt.widgets.Display;

/**
 * Shared colours, one per RGBA value. They are never disposed.
 */
public class ColorCache {

    /**
     * Keyed by RGBA, so the same RGB at two alpha values gives two distinct Colors.
     */
    private static final Map<RGBA, Color> colors = new HashMap<>();

    public static Color getColor(int red, int green, int blue) {
        // Always opaque: alpha is 255.
        return get(new RGBA(red, green, blue, 255));
    }

    public static Color getColor(RGB rgb) {
        return getColor(rgb.red, rgb.green, rgb.blue);
    }

    public static Color withAlpha(Color color, int alpha) {
        return get(new RGBA(color.getRed(), color.getGreen(), color.getBlue(), alpha));
    }

    public static Color highlightBackground() {
        // System colours belong to the display and are not put in the cache.
        return Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
    }

    public static Color highlightForeground() {
        return Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }

    /**
     * Synchronized because the HashMap is not thread-safe, so two callers cannot each create a
     * Color for one key.
     */
    private static synchronized Color get(RGBA rgba) {
        return colors.computeIfAbsent(rgba, Color::new);
    }
}
