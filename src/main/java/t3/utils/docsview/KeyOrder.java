package t3.utils.docsview;

import t3.utils.settings.AppSettings;

/**
 * The order the keys of a document are shown in.
 */
public enum KeyOrder {
    Natural, Alphabetical;

    /** The order views use unless set otherwise, from the settings. */
    public static KeyOrder getGlobal() {
        return AppSettings.getInstance().isSortKeysAlphabetically() ? Alphabetical : Natural;
    }
}
