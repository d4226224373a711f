package t3.utils.export.sqltables;

/**
 * What an SQL NULL becomes in the imported document.
 */
public enum NullHandlingMode {
    OMIT("Leave the field out"),
    KEEP("Insert a null value");

    private final String description;

    NullHandlingMode(String description) {
        this.description = description;
    }

    public String getUserFriendlyDescription() {
        return description;
    }
}
