package t3.utils.sqlexport.mongomappings;

/**
 * What an export that creates its tables does with tables of the same names.
 */
public enum DropMode {
    NO_DROP("Keep existing tables"),
    DROP("Drop existing tables"),
    DROP_CASCADE("Drop existing tables with cascade");

    private final String label;

    DropMode(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
