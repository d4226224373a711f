package t3.utils.sqlexport.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows one document maps to, in insert order: each parent row before its child rows.
 */
public class ExportRecord {
    public record Row(TargetTable table, List<Object> values) {
    }

    private final List<Row> rows = new ArrayList<>();

    public void add(TargetTable table, List<Object> values) {
        rows.add(new Row(table, values));
    }

    public List<Row> getRows() {
        return rows;
    }
}
