/*
 * Pairs each string-valued setting with the key it is stored under and the default it carries;
 * both are fixed per constant and read through the two getters.
 */
package t3.utils.prefs.keys;

/**
 * Settings kept as plain strings, each with its key in the settings file and its default.
 */
public enum SettingNames {
    GlobalToolbar("globalToolbar", "A"),
    ToolbarIconMode("toolbar.iconMode", "LARGE_ICONS"),
    ToolbarShowLabels("toolbar.showLabels", "true"),
    AiHelperEnabled("aiHelper.enabled", "false"),
    AiHelperModel("aiHelper.model", "OPENAI"),
    AiHelperTemperature("aiHelper.temperature", "BALANCED"),
    OpenAiKey("aiHelper.openAi.key", ""),
    AzureKey("aiHelper.azure.key", ""),
    AzureEndpoint("aiHelper.azure.endpoint", ""),
    AzureDeploymentName("aiHelper.azure.deploymentName", ""),
    ComparisonConfig("comparison.config", ""),
    /**
     * Unlike most defaults here, this one is not a plain word or an empty string but a JSON
     * document whose tabs array is empty.
     */
    OpenTabs("mainWindow.openTabs", "{\"tabs\": []}"),
    SqlTableFilter("SqlFilterTable.sqlFilter", "All"),
    PersonalizedDataOptOut("customerImprovement.optOut", "false");

    /**
     * Differs from the constant's name, for example OpenTabs is stored as mainWindow.openTabs, so
     * look settings up by this key and not by name().
     */
    private final String key;
    private final String defaultValue;

    SettingNames(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
