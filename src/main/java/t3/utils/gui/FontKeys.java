/*
 * Names the program's fonts, each with a height increase and a style. A default is built from the
 * text font for the editor and from the display's system font for the rest.
 */
package t3.utils.gui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * The fonts the program names, each with its default derived from the system or text font.
 */
public enum FontKeys {
    EDITOR_FONT(0, SWT.NORMAL),
    IN_APP_REGISTRATION_DIALOG_TITLE_FONT(6, SWT.BOLD),
    PREFERENCES_USER_PROFILE_SUBTITLE(1, SWT.BOLD);

    private final int extraHeight;
    private final int style;

    FontKeys(int extraHeight, int style) {
        this.extraHeight = extraHeight;
        this.style = style;
    }

    public FontData defaultFontData(Display display) {
        // Only the first FontData of the base font is used.
        FontData base = (this == EDITOR_FONT ? JFaceResources.getTextFont() : display.getSystemFont()).getFontData()[0];
        // For example, a 9-point system font gives the registration dialog title 9 + 6 = 15
        // points, bold.
        return new FontData(base.getName(), base.getHeight() + extraHeight, style);
    }
}
