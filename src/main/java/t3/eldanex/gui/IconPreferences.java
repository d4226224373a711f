/*
 * Reads and writes the global toolbar's icon mode and label flag as strings in the application
 * settings, using enum names and "true" or "false". resetToDefaults writes each of the two
 * settings' default values back.
 */
package t3.eldanex.gui;

import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;

/**
 * The global toolbar's icon mode and whether it shows labels, kept in the settings.
 */
public class IconPreferences {

    public static IconMode getIconMode() {
        // valueOf throws if the stored string is not the name of an IconMode.
        return IconMode.valueOf(AppSettings.getInstance().getString(SettingNames.ToolbarIconMode));
    }

    public static void setIconMode(IconMode mode) {
        AppSettings.getInstance().setString(SettingNames.ToolbarIconMode, mode.name());
    }

    public static boolean isShowLabels() {
        // parseBoolean gives false for anything other than "true" in any letter case.
        return Boolean.parseBoolean(AppSettings.getInstance().getString(SettingNames.ToolbarShowLabels));
    }

    public static void setShowLabels(boolean show) {
        AppSettings.getInstance().setString(SettingNames.ToolbarShowLabels, String.valueOf(show));
    }

    public static void resetToDefaults() {
        for (SettingNames name : new SettingNames[] {SettingNames.ToolbarIconMode, SettingNames.ToolbarShowLabels}) {
            AppSettings.getInstance().setString(name, name.getDefaultValue());
        }
    }
}
