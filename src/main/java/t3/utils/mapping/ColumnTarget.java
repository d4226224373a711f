package t3.utils.mapping;

/**
 * A column of the embedding table.
 */
public class ColumnTarget implements LinkTarget {

    private final String columnName;

    public ColumnTarget(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
