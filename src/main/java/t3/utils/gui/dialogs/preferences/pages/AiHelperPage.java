/*
 * Connects the AI helper panel to the stored AI settings. The panel is built with the page and
 * reloaded on later refreshes, and its values are copied into AiSettings when the dialog applies
 * the page.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

import app.utils.FeatureGate;
import t3.utils.connman.aihelper.AiHelperSettingsPanel;
import t3.utils.gui.dialogs.preferences.BasePreferencePage;
import t3.utils.policy.PolicyFlags;
import t3.utils.settings.aihelper.AiSettings;

/**
 * The AI helper settings; nothing is stored while policy or the licence turns the helper off.
 */
public class AiHelperPage extends BasePreferencePage {

    private AiHelperSettingsPanel panel;

    public AiHelperPage(Composite parent) {
        super(parent);
    }

    @Override
    protected void createContents(Composite parent) {
        panel = new AiHelperSettingsPanel(parent, this);
    }

    @Override
    protected void loadSettings() {
        // Runs only once the panel exists, since refresh builds the page instead on first use.
        panel.reload();
    }

    @Override
    protected void applySettings() {
        // Returning early leaves every stored AI setting as it was, including the keys and the
        // endpoint.
        if (PolicyFlags.isAiHelperDisabled() || FeatureGate.getInstance().isRestricted()) {
            return;
        }
        AiSettings settings = AiSettings.getInstance();
        settings.setEnabled(panel.isAiHelperEnabled());
        settings.setModel(panel.getSelectedModel());
        settings.setTemperature(panel.getSelectedTemperature());
        settings.getOpenAiConfig().setApiKey(panel.getOpenAiKey());
        settings.getAzureConfig().setApiKey(panel.getAzureKey());
        settings.getAzureConfig().setEndpoint(panel.getAzureEndpoint());
        settings.getAzureConfig().setDeploymentName(panel.getDeploymentName());
    }
}
