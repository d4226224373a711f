/*
 * Checks the collection-view preferences page against the AppSettings, ThemeManager, KeyOrder and
 * IconPreferences singletons. One test shows that out-of-range numbers are clamped or refused, and
 * that apply then stores nothing. The other test sets the controls, applies them, and reads the
 * values back through the globals and through a freshly built page. The controls are private, so
 * each one is read through Fields by its field name, and renaming a field in the page breaks these
 * tests. Because this state is global, the second test puts the theme back to native at its end.
 */
package t3.utils.gui.dialogs.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneOffset;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import t3.eldanex.gui.IconMode;
import t3.eldanex.gui.IconPreferences;
import t3.utils.docsview.KeyOrder;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.dialogs.prefs.pages.CollectionViewPrefsPage;
import t3.utils.gui.theming.ThemeChoice;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.prefs.DateFormatMode;
import t3.utils.settings.AppSettings;

class CollectionViewPrefsPageTest {

    /**
     * JUnit builds one instance per test method, so each test gets a new Shell, which close
     * disposes afterwards.
     */
    private final Shell shell = new Shell(Display.getDefault());

    @AfterEach
    void close() {
        shell.dispose();
    }

    private CollectionViewPrefsPage openPage() {
        CollectionViewPrefsPage page = new CollectionViewPrefsPage(shell);
        // Called only for its effect: the page's controls must exist before Fields reads them.
        page.getControl();
        return page;
    }

    @Test
    void badNumbersAreRefused() throws Exception {
        AppSettings.getInstance().setMaxColumns(30);
        AppSettings.getInstance().setTabWidth(4);
        BasePreferencePage page = openPage();
        Spinner tabWidth = Fields.get(page, "tabWidthSpinner");
        // The spinner clamps values to its range: 0 becomes 1 and 500 becomes 100.
        tabWidth.setSelection(0);
        assertEquals(1, tabWidth.getSelection());
        tabWidth.setSelection(500);
        assertEquals(100, tabWidth.getSelection());

        Text maxColumns = Fields.get(page, "maxColumnsText");
        maxColumns.setText("0");
        assertEquals("The maximum number of columns to display in a table must be 1 or more. Currently, it is '0'",
                page.validate().getMessage());
        // Validation failed above, so apply leaves both settings as they were, even the tab width
        // that the spinner now holds as 100.
        page.apply();
        assertEquals(30, AppSettings.getInstance().getMaxColumns());
        assertEquals(4, AppSettings.getInstance().getTabWidth());
        Text childNodes = Fields.get(page, "initialChildNodesText");
        maxColumns.setText("12");
        // With a valid column count, a child-node count of 1 is refused while -1 passes, since
        // validate returns null for valid input.
        childNodes.setText("1");
        assertTrue(page.validate().getMessage().startsWith("The number of initially loaded child nodes"));
        childNodes.setText("-1");
        assertNull(page.validate());
    }

    @Test
    void appliedSettingsAreUsedAndReadBack() throws Exception {
        BasePreferencePage page = openPage();
        Fields.<TypedCombo<ThemeChoice>>get(page, "themeSelector").setSelectedItem(ThemeChoice.dark_theme);
        Fields.<Combo>get(page, "timeZoneCombo").setText("+05:30");
        Fields.<Combo>get(page, "dateFormatCombo").select(1);
        Fields.<Spinner>get(page, "tabWidthSpinner").setSelection(8);
        Fields.<Text>get(page, "maxColumnsText").setText("42");
        Fields.<TypedCombo<KeyOrder>>get(page, "keyOrderSelector").setSelectedItem(KeyOrder.Alphabetical);
        Fields.<Button>get(page, "showLabels").setSelection(false);
        Button noIcons = Fields.get(page, "noIcons");
        Fields.<Button>get(page, "largeIcons").setSelection(false);
        noIcons.setSelection(true);
        // In SWT, setSelection fires no selection event, so the event is sent by hand for the page
        // to see the icon-mode change.
        noIcons.notifyListeners(SWT.Selection, null);
        assertTrue(page.hasChanges());
        page.apply();

        assertTrue(ThemeManager.INSTANCE.isCustomTheme());
        assertEquals(ZoneOffset.ofHoursMinutes(5, 30), AppSettings.getInstance().getZoneId());
        assertEquals(DateFormatMode.CURRENT_LOCALE, AppSettings.getInstance().getDateFormat());
        assertEquals(KeyOrder.Alphabetical, KeyOrder.getGlobal());
        assertEquals(IconMode.NO_ICONS, IconPreferences.getIconMode());
        // Labels stay shown under NO_ICONS even though showLabels was unchecked before apply.
        assertTrue(IconPreferences.isShowLabels());

        // A second page is built from the stored settings, so it starts with no pending changes
        // and shows the applied values; its showLabels box is disabled while no icons are chosen.
        BasePreferencePage reopened = openPage();
        assertFalse(reopened.hasChanges());
        assertEquals("+05:30", Fields.<Combo>get(reopened, "timeZoneCombo").getText());
        assertEquals(8, Fields.<Spinner>get(reopened, "tabWidthSpinner").getSelection());
        assertEquals("42", Fields.<Text>get(reopened, "maxColumnsText").getText());
        assertFalse(Fields.<Button>get(reopened, "showLabels").isEnabled());

        // restoreDefaults updates IconPreferences at once, without apply: the mode is back to
        // LARGE_ICONS and that button is selected.
        reopened.restoreDefaults();
        assertEquals(IconMode.LARGE_ICONS, IconPreferences.getIconMode());
        assertTrue(Fields.<Button>get(reopened, "largeIcons").getSelection());
        // Theme state is global, so it is put back to native for the tests that run after this
        // one.
        AppSettings.getInstance().setTheme(ThemeChoice.native_theme);
        ThemeManager.INSTANCE.setTheme(ThemeChoice.native_theme);
    }
}
