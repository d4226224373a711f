package t3.utils.sqlexport.model;

import t3.sqlnosql.SqlFormat;

/**
 * A target schema: its name (null for none, leaving table names unqualified) and the server type
 * that holds it.
 */
public class SchemaDefinition {
    private final String name;
    private final SqlFormat format;

    public SchemaDefinition(String name, SqlFormat format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public SqlFormat getFormat() {
        return format;
    }
}
