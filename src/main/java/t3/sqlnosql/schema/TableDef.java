package t3.sqlnosql.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's columns in order and its primary key columns.
 */
public class TableDef {
    private final String name;
    private final List<Column> columns = new ArrayList<>();
    private List<String> primaryKeys = new ArrayList<>();

    public TableDef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addColumn(String columnName, SqlType type, String typeName, int decimalDigits) {
        columns.add(new Column(columnName, type, typeName, decimalDigits));
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<String> getPrimaryKeys() {
        return primaryKeys;
    }

    public void setPrimaryKeys(List<String> primaryKeys) {
        this.primaryKeys = primaryKeys;
    }

    /** typeName is the server's own name of the type, e.g. "VARCHAR" or "int4". */
    public record Column(String name, SqlType type, String typeName, int decimalDigits) {
    }
}
