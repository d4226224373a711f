/*
 * Each constant holds red, green and blue components and an icon. getBackgroundColor asks
 * ColorCache for that colour on every call, so the enum keeps no Color of its own.
 */
package t3.utils.gui.dialogs.style;

import org.eclipse.swt.graphics.Color;

import t3.utils.gui.ColorCache;
import t3.utils.gui.icons.Icon;

/**
 * How serious a notice is, with the background and icon it is shown with.
 */
public enum Severity {
    INFO(229, 241, 251, Icon.InfoBlueBackground),
    WARNING(255, 244, 206, Icon.WarningYellowBackground);

    private final int red;
    private final int green;
    private final int blue;
    private final Icon icon;

    Severity(int red, int green, int blue, Icon icon) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.icon = icon;
    }

    /**
     * The same three components are passed on each call, so repeated calls ask the cache for one
     * colour.
     */
    public Color getBackgroundColor() {
        return ColorCache.getColor(red, green, blue);
    }

    public Icon getIcon() {
        return icon;
    }
}
