package t3.utils.sqlexport.model;

/**
 * Holds the schema the tables of a mapping are written to; null until a target is known.
 */
public class SchemaContext {
    private SchemaDefinition schema;

    public SchemaDefinition getSchema() {
        return schema;
    }

    public void setSchema(SchemaDefinition schema) {
        this.schema = schema;
    }
}
