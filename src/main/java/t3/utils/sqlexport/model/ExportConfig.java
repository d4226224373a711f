package t3.utils.sqlexport.model;

import java.util.List;

/**
 * What a mapping resolves to for the export: the target tables, parents before their children,
 * the type mapper and the schema they are written to.
 */
public class ExportConfig {
    private final SchemaContext schemaContext = new SchemaContext();
    private final TypeMapper typeMapper;
    private List<TargetTable> tables = List.of();

    public ExportConfig(TypeMapper typeMapper) {
        this.typeMapper = typeMapper;
    }

    public SchemaContext getSchemaContext() {
        return schemaContext;
    }

    public TypeMapper getTypeMapper() {
        return typeMapper;
    }

    public List<TargetTable> getTables() {
        return tables;
    }

    public void setTables(List<TargetTable> tables) {
        this.tables = tables;
    }
}
