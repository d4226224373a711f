package t3.utils.table;

import java.util.List;

/**
 * Rows of a PropertyTable by their keys, and the column of the first one to edit (null for none).
 */
public class RowEntry {
    private final List<String> keys;
    private final TableColumn column;

    public RowEntry(List<String> keys, TableColumn column) {
        this.keys = keys;
        this.column = column;
    }

    public List<String> getSelectedKeys() {
        return keys;
    }

    TableColumn getColumn() {
        return column;
    }
}
