package t3.utils.prefs;

/**
 * How date values are shown: as ISO dates or in the format of the current locale.
 */
public enum DateFormatMode {
    ISO, CURRENT_LOCALE
}
