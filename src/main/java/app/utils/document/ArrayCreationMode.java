package app.utils.document;

/**
 * Whether field names with an index, such as tags[0] and tags[1], are merged into an array.
 */
public enum ArrayCreationMode {
    NONE("Keep the field names"),
    FROM_INDEXED_NAMES("Merge indexed names into arrays");

    private final String description;

    ArrayCreationMode(String description) {
        this.description = description;
    }

    public String getUserFriendlyDescription() {
        return description;
    }

    public static String getHelpText() {
        return "Merge fields whose names end in an index into arrays:\n\ne.g. tags[0], tags[1] --> tags: [\"..\", \"..\"]";
    }
}
