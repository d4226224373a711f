/*
 * Two sort orders, each with a label; getSortOrder returns the label, for example "Descending".
 */
package t3.eldanex.mongodb.querybuilder.ui.model;

/** The order of one sort field. */
public enum SortDirection {
    ASCENDING("Ascending"),
    DESCENDING("Descending");

    private final String sortOrder;

    SortDirection(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
