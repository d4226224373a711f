package t3.utils.mapping;

import java.util.List;

import t3.utils.export.unit.FieldSpec;

/**
 * A related table embedded into a table's documents, seen through its spec.
 */
public class Relationship {

    private final FieldSpec spec;
    private final List<FieldSpec> container;

    public Relationship(FieldSpec spec, List<FieldSpec> container) {
        this.spec = spec;
        this.container = container;
    }

    public FieldSpec getSpec() {
        return spec;
    }

    public List<FieldSpec> getContainer() {
        return container;
    }

    public LinkTarget getTarget() {
        return spec.getMatchColumn() != null ? new ColumnTarget(spec.getMatchColumn()) : new LiteralTarget(spec.getMatchValue());
    }

    /** The related table with the fields its rows give. */
    public TableNode getTable() {
        return new TableNode(spec.getCatalog(), spec.getSchema(), spec.getTable(), spec.getFields());
    }
}
