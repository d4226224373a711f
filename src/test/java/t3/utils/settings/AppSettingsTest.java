/*
 * Checks that settings written by one AppSettings object are read back by a new one from the same
 * properties file, starting from the defaults that a missing file gives, and that the editor font
 * set through getInstance is the one FontRegistry hands out.
 */
package t3.utils.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.theming.ThemeChoice;

class AppSettingsTest {

    @Test
    void settingsSavedAndReadBack(@TempDir Path dir) {
        // The config folder is not created here, so saving has to work where the file's folder did
        // not exist yet.
        Path file = dir.resolve("config").resolve("settings.properties");
        AppSettings fresh = new AppSettings(file);
        // With no file yet, the interval is 0, the chart list is empty and the zone is the system
        // default.
        assertEquals(0, fresh.getServerStatusInterval());
        assertTrue(fresh.getServerStatusCharts().isEmpty());
        assertEquals(ZoneId.systemDefault(), fresh.getZoneId());

        fresh.setServerStatusChartSettings(5000, List.of(3, 0, 12));
        fresh.setTimeZone("+05:45");
        fresh.setTheme(ThemeChoice.dark_theme);
        fresh.setFieldProposalsEnabled(false);
        // A negative child node count is stored and read back unchanged.
        fresh.setInitialChildNodes(-1);
        fresh.putOptions(Map.of("columns", "name,host"));
        fresh.save();

        AppSettings read = new AppSettings(file);
        assertEquals(5000, read.getServerStatusInterval());
        assertEquals(List.of(3, 0, 12), read.getServerStatusCharts());
        assertEquals("+05:45", read.getTimeZone());
        // The stored text "+05:45" is returned as written and is also parsed into a fixed offset
        // of five hours and 45 minutes.
        assertEquals(ZoneOffset.ofHoursMinutes(5, 45), read.getZoneId());
        assertEquals(ThemeChoice.dark_theme, read.getTheme());
        assertEquals(false, read.isFieldProposalsEnabled());
        assertEquals(-1, read.getInitialChildNodes());
        assertEquals(Map.of("columns", "name,host"), read.getOptions());
    }

    @Test
    void theStoredEditorFontIsTheEditorFontAtStart() {
        // The font values go through getInstance, the settings FontRegistry is expected to use,
        // and they are set before getFont asks for the editor font.
        AppSettings.getInstance().setEditorFontName("Serif");
        AppSettings.getInstance().setEditorFontStyle(SWT.BOLD);
        AppSettings.getInstance().setEditorFontHeight(15);
        FontData font = FontRegistry.getFont(FontKeys.EDITOR_FONT, Display.getDefault()).getFontData()[0];
        // SWT.BOLD is 1, so the expected text is "Serif 15 1".
        assertEquals("Serif 15 " + SWT.BOLD, font.getName() + " " + font.getHeight() + " " + font.getStyle());
    }
}
