package t3.utils.mapping;

/**
 * A table and the document its column fields form.
 */
public class MappingEntry {

    private final TableNode node;
    private final MappingValue value;

    public MappingEntry(TableNode node) {
        this.node = node;
        this.value = DocumentMapping.of(node.getFields());
    }

    public TableNode getNode() {
        return node;
    }

    public MappingValue getValue() {
        return value;
    }
}
