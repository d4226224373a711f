package t3.utils.gui;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

import t3.utils.settings.AppSettings;

/**
 * Hands out the font for each key: the one set by the user, else the key's default. Fonts are
 * shared and kept for the life of the display.
 */
public class FontRegistry {

    private static final Map<FontKeys, FontData> chosen = new EnumMap<>(FontKeys.class);
    private static final Map<FontData, Font> fonts = new HashMap<>();

    static {
        // the editor font stored in the settings is the editor font at start
        FontData stored = AppSettings.getInstance().getEditorFont();
        if (stored != null) {
            chosen.put(FontKeys.EDITOR_FONT, stored);
        }
    }

    public static synchronized Font getFont(FontKeys key, Display display) {
        FontData data = chosen.containsKey(key) ? chosen.get(key) : key.defaultFontData(display);
        return fonts.computeIfAbsent(data, d -> new Font(display, d));
    }

    public static synchronized void setFontData(FontKeys key, FontData data) {
        chosen.put(key, data);
    }

    public static synchronized void resetToDefaults() {
        chosen.clear();
    }
}
