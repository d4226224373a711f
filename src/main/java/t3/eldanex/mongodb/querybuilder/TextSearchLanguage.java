/*
 * Lists the full text search languages, each with a label shown to the user and a code.
 * getByString and getByCode scan values() in declaration order and map a label or a code back to
 * its constant.
 */
package t3.eldanex.mongodb.querybuilder;

/** The languages of a full text search; the default one leaves the choice to the text index. */
public enum TextSearchLanguage {
    DEFAULT("Default language", ""),
    NONE("None (simple tokenization)", "none"),
    DANISH("Danish", "da"),
    DUTCH("Dutch", "nl"),
    ENGLISH("English", "en"),
    FINNISH("Finnish", "fi"),
    FRENCH("French", "fr"),
    GERMAN("German", "de"),
    HUNGARIAN("Hungarian", "hu"),
    ITALIAN("Italian", "it"),
    NORWEGIAN("Norwegian", "nb"),
    PORTUGUESE("Portuguese", "pt"),
    ROMANIAN("Romanian", "ro"),
    RUSSIAN("Russian", "ru"),
    SPANISH("Spanish", "es"),
    SWEDISH("Swedish", "sv"),
    TURKISH("Turkish", "tr");

    /**
     * Package-private so that code in this package can read the label directly; getByString
     * compares against it.
     */
    final String description;
    private final String code;

    TextSearchLanguage(String description, String code) {
        this.description = description;
        this.code = code;
    }

    @Override
    public String toString() {
        return description;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matches only the exact label that toString returns, so a combo's text maps back to its
     * constant; any other text gives null.
     */
    public static TextSearchLanguage getByString(String description) {
        for (TextSearchLanguage language : values()) {
            if (language.description.equals(description)) {
                return language;
            }
        }
        return null;
    }

    /**
     * Matches the code exactly and case-sensitively, so "EN" finds nothing; no match gives null.
     */
    public static TextSearchLanguage getByCode(String code) {
        for (TextSearchLanguage language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }
}
