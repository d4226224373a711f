package t3.utils.export.sqltables;

/**
 * What happens to an import unit when a row cannot be turned into a document.
 */
public enum OnErrorMode {
    SKIP_ROW("Skip the row and go on"),
    ABORT("Stop the import unit");

    private final String description;

    OnErrorMode(String description) {
        this.description = description;
    }

    public String getUserFriendlyDescription() {
        return description;
    }
}
