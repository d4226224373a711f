/*
 * Switches the global theme from dark to native and checks that the palette follows. It expects
 * light text on a dark background and then the reverse, judged by the red channel alone. Each
 * switch calls setTheme to choose and then applyTheme to push the choice to the display. After
 * both switches, the colour of differing sync pairs must equal the theme's colour for them.
 */
package t3.utils.gui.theming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import app.utils.document.SyncType;

class ThemeManagerTest {

    @Test
    void appliesDarkThenNativeTheme() {
        Display display = Display.getDefault();

        ThemeManager.INSTANCE.setTheme(ThemeChoice.dark_theme);
        ThemeManager.INSTANCE.applyTheme(display);
        assertTrue(ThemeManager.INSTANCE.isThemeActive());
        assertTrue(ThemeManager.INSTANCE.isCustomTheme());
        Color darkText = Theme.getColor("text");
        Color darkBackground = Theme.getColor("primary-background");
        // Only the red channel is compared: in the dark theme the text is brighter than the
        // background.
        assertTrue(darkText.getRed() > darkBackground.getRed());
        assertEquals(Theme.getColor("dcs-differing-pair-background"), SyncType.DIFFERING.getSyncColour());

        ThemeManager.INSTANCE.setTheme(ThemeChoice.native_theme);
        ThemeManager.INSTANCE.applyTheme(display);
        assertFalse(ThemeManager.INSTANCE.isCustomTheme());
        // The dark text colour kept above must differ from the native one.
        assertNotEquals(darkText, Theme.getColor("text"));
        assertTrue(Theme.getColor("text").getRed() < Theme.getColor("primary-background").getRed());
        assertEquals(Theme.getColor("dcs-differing-pair-background"), SyncType.DIFFERING.getSyncColour());
    }
}
