package t3.utils.export.unit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * One field of the documents an SQL import makes: either a source column, or the rows of a related
 * table embedded through a relationship. A relationship matches the related table's join column with
 * a column of this table or with a fixed value, and embeds all matching rows as an array or the first
 * one as a document. Field names in dot notation may form embedded documents.
 */
public class FieldSpec {

    private String field;
    private String column;
    private String catalog;
    private String schema;
    private String table;
    private String joinColumn;
    private String matchColumn;
    private Object matchValue;
    private boolean array;
    private List<FieldSpec> fields;

    public FieldSpec(String column, String field) {
        this.column = column;
        this.field = field;
    }

    public FieldSpec(String field, String catalog, String schema, String table, String joinColumn, String matchColumn,
            boolean array, List<FieldSpec> fields) {
        this.field = field;
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.joinColumn = joinColumn;
        this.matchColumn = matchColumn;
        this.array = array;
        this.fields = fields;
    }

    /** A deep copy: related fields are copied too. */
    public FieldSpec(FieldSpec other) {
        this(other.field, other.catalog, other.schema, other.table, other.joinColumn, other.matchColumn, other.array,
                other.fields == null ? null : other.fields.stream().map(FieldSpec::new).collect(Collectors.toList()));
        column = other.column;
        matchValue = other.matchValue;
    }

    public boolean isRelationship() {
        return column == null;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getColumn() {
        return column;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getTable() {
        return table;
    }

    public String getJoinColumn() {
        return joinColumn;
    }

    public String getMatchColumn() {
        return matchColumn;
    }

    public Object getMatchValue() {
        return matchValue;
    }

    /** Matches the join column with a column of this table; clears the fixed value. */
    public void setMatchColumn(String matchColumn) {
        this.matchColumn = matchColumn;
        this.matchValue = null;
    }

    /** Matches the join column with a fixed value; clears the column. */
    public void setMatchValue(Object matchValue) {
        this.matchValue = matchValue;
        this.matchColumn = null;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    /** The related table's fields, edited in place. */
    public List<FieldSpec> getFields() {
        return fields;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("field", field);
        if (!isRelationship()) {
            map.put("column", column);
            return map;
        }
        map.put("catalog", catalog);
        map.put("schema", schema);
        map.put("table", table);
        map.put("joinColumn", joinColumn);
        map.put("matchColumn", matchColumn);
        map.put("matchValue", matchValue);
        map.put("array", array);
        map.put("fields", fields.stream().map(FieldSpec::toMap).collect(Collectors.toList()));
        return map;
    }

    public static FieldSpec fromMap(Map map) {
        if (map.get("column") != null) {
            return new FieldSpec((String) map.get("column"), (String) map.get("field"));
        }
        FieldSpec spec = new FieldSpec((String) map.get("field"), (String) map.get("catalog"), (String) map.get("schema"),
                (String) map.get("table"), (String) map.get("joinColumn"), (String) map.get("matchColumn"),
                (Boolean) map.get("array"),
                ((List<Map>) map.get("fields")).stream().map(FieldSpec::fromMap).collect(Collectors.toList()));
        spec.matchValue = map.get("matchValue");
        return spec;
    }
}
