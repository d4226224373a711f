/*
 * Tests the AI helper preference page. With an Ultimate licence, the OpenAI key is typed masked
 * and revealed by the show-key item. It is trimmed and stored so that the raw key is absent from
 * the stored setting, yet it reads back through AiSettings and a reopened page. Without a licence,
 * or with the disableAiHelper policy set, the enable checkbox is cleared and disabled; the
 * disablePasswordReveal policy disables both show-key items. Private widgets are reached through
 * Fields by field name.
 */
package t3.utils.gui.dialogs.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.utils.FeatureGate;
import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.common.license.subscription.SubscriptionLicense;
import t3.utils.connman.aihelper.AiHelperSettingsPanel;
import t3.utils.gui.dialogs.preferences.pages.AiHelperPage;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;
import t3.utils.settings.aihelper.AiSettings;

class AiHelperPageTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own shell,
     * disposed in reset().
     */
    private final Shell shell = new Shell(Display.getDefault());

    @BeforeEach
    void applyTheme() {
        // The theme is applied before each page is built.
        ThemeManager.INSTANCE.applyTheme(Display.getDefault());
    }

    @AfterEach
    void reset() {
        shell.dispose();
        System.clearProperty("policy.disableAiHelper");
        System.clearProperty("policy.disablePasswordReveal");
        LicenseCache.getInstance().update(List.of());
        FeatureGate.refreshLicense();
    }

    private static void license() {
        LicenseCache.getInstance().update(List.of(new SubscriptionLicense(Edition.ULTIMATE,
                new LicenseStatus(LicenseStatus.Code.ACTIVE), Instant.now().plus(30, ChronoUnit.DAYS), false)));
        FeatureGate.refreshLicense();
    }

    private AiHelperSettingsPanel openPanel(BasePreferencePage page) {
        // The settings panel is the first child of the page's control.
        return (AiHelperSettingsPanel) page.getControl().getChildren()[0];
    }

    @Test
    void settingsSavedWithKeyEncryptedAndMasked() throws Exception {
        license();
        BasePreferencePage page = new AiHelperPage(shell);
        AiHelperSettingsPanel panel = openPanel(page);
        Text key = Fields.get(panel, "openAiKeyText");
        // An echo char other than '\0' means the key field is masked.
        assertNotEquals('\0', key.getEchoChar());
        Fields.<Button>get(panel, "enableCheckbox").setSelection(true);
        // The surrounding spaces are dropped on save, as the stored "sk-test-123" shows.
        key.setText(" sk-test-123 ");
        Fields.<ToolItem>get(panel, "openAiShowKeyItem").notifyListeners(SWT.Selection, null);
        assertEquals('\0', key.getEchoChar());
        page.apply();

        assertTrue(AiSettings.getInstance().isEnabled());
        // The stored setting must not contain the key in plain text.
        assertFalse(AppSettings.getInstance().getString(SettingNames.OpenAiKey).contains("sk-test"));
        StringBuilder stored = new StringBuilder();
        // The key is read back by appending the characters withChars passes to the callback.
        AiSettings.getInstance().getOpenAiConfig().getApiKey().withChars(stored::append);
        assertEquals("sk-test-123", stored.toString());

        AiHelperSettingsPanel reopened = openPanel(new AiHelperPage(shell));
        assertEquals("sk-test-123", reopened.getOpenAiKey());
        // A reopened page shows the stored key masked again.
        assertNotEquals('\0', Fields.<Text>get(reopened, "openAiKeyText").getEchoChar());
        assertTrue(reopened.isAiHelperEnabled());
    }

    @Test
    void policyAndRestrictedLicenceTurnItOff() throws Exception {
        AiSettings.getInstance().setEnabled(true);
        BasePreferencePage unlicensed = new AiHelperPage(shell);
        Button checkbox = Fields.get(openPanel(unlicensed), "enableCheckbox");
        // The stored flag is on, but without a licence the checkbox is both unchecked and
        // disabled.
        assertFalse(checkbox.getSelection() || checkbox.isEnabled());

        license();
        System.setProperty("policy.disableAiHelper", "true");
        BasePreferencePage page = new AiHelperPage(shell);
        checkbox = Fields.get(openPanel(page), "enableCheckbox");
        assertFalse(checkbox.getSelection() || checkbox.isEnabled());
        page.apply();
        // Applying the page while the policy is set leaves the stored enabled flag on.
        assertTrue(AiSettings.getInstance().isEnabled());

        System.clearProperty("policy.disableAiHelper");
        System.setProperty("policy.disablePasswordReveal", "true");
        AiHelperSettingsPanel noReveal = openPanel(new AiHelperPage(shell));
        // With the policy cleared and the licence present, the checkbox shows the stored flag
        // again; the reveal policy disables both show-key items.
        assertTrue(Fields.<Button>get(noReveal, "enableCheckbox").getSelection());
        assertFalse(Fields.<ToolItem>get(noReveal, "openAiShowKeyItem").getEnabled()
                || Fields.<ToolItem>get(noReveal, "azureShowKeyItem").getEnabled());
    }
}
