package t3.utils.sqlexport.model;

import java.util.List;

/**
 * A table the export writes: its columns (the primary key first, then the key of the parent row
 * for child tables), its parent table and the name of the constraint that links them.
 */
public class TargetTable {
    public record Column(String name, ColumnKind kind) {
    }

    private final String name;
    private final List<Column> columns;
    private final TargetTable parent;
    private final String constraintName;
    private final TypeMapper typeMapper;

    public TargetTable(String name, List<Column> columns, TargetTable parent, String constraintName,
            TypeMapper typeMapper) {
        this.name = name;
        this.columns = columns;
        this.parent = parent;
        this.constraintName = constraintName;
        this.typeMapper = typeMapper;
    }

    public String getName() {
        return name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public Column getPrimaryKey() {
        return columns.get(0);
    }

    /** The column holding the parent row's key; only child tables have one. */
    public Column getForeignKey() {
        return columns.get(1);
    }

    public TargetTable getParent() {
        return parent;
    }

    public String getConstraintName() {
        return constraintName;
    }

    public TypeMapper getTypeMapper() {
        return typeMapper;
    }
}
