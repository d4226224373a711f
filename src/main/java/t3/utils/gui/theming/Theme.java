package t3.utils.gui.theming;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

import t3.utils.gui.ColorCache;

/**
 * The colour table of the applied theme, read from its JSON file: an object mapping each colour
 * key to "#rrggbb".
 */
public class Theme {

    public static final Theme current = new Theme();

    final Map<String, RGB> colours = new HashMap<>();

    public static void clear() {
        current.colours.clear();
    }

    public static boolean isLoaded() {
        return !current.colours.isEmpty();
    }

    public void loadJson(String json) {
        Document.parse(json).forEach((key, value) -> colours.put(key, parse((String) value)));
    }

    /** Null when the loaded theme has no such colour. */
    public static Color getColor(String key) {
        RGB rgb = current.colours.get(key);
        return rgb == null ? null : ColorCache.getColor(rgb);
    }

    public static Color getColor(String key, Color fallback) {
        Color color = getColor(key);
        return color == null ? fallback : color;
    }

    private static RGB parse(String hex) {
        int value = Integer.parseInt(hex.substring(1), 16);
        return new RGB(value >> 16 & 0xff, value >> 8 & 0xff, value & 0xff);
    }
}
