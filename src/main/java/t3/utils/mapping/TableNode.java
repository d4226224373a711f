/*
 * Describes one row source by catalog, schema and name, or by no name for a query, and holds the
 * live list of field specs. Relationships come from the specs marked as relationships.
 */
package t3.utils.mapping;

import java.util.List;
import java.util.stream.Collectors;

import t3.sqlnosql.TableNames;
import t3.utils.export.unit.FieldSpec;

/**
 * A table, or with no name a query, whose rows give documents, and the specs of their fields.
 */
public class TableNode {

    private final String catalog;
    private final String schema;
    private final String name;
    private final List<FieldSpec> fields;

    public TableNode(String catalog, String schema, String name, List<FieldSpec> fields) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.fields = fields;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    /** The specs, edited in place. */
    public List<FieldSpec> getFields() {
        // Callers that edit this list change what later getRelationships and DocumentMapping calls
        // see.
        return fields;
    }

    public String getLabel() {
        // A null name means the rows come from a query, which has no qualified name.
        if (name == null) {
            return "SQL query";
        }
        // The inner call combines catalog and schema, and the outer call qualifies the table name
        // with the result.
        return TableNames.qualify(TableNames.qualify(catalog, schema), name);
    }

    public List<Relationship> getRelationships() {
        // Each call creates new Relationship objects, so compare them by spec, not by identity.
        // Each one gets this node's field list as its container.
        return fields.stream().filter(FieldSpec::isRelationship).map(spec -> new Relationship(spec, fields))
                .collect(Collectors.toList());
    }
}
