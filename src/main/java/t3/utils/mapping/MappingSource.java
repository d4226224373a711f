package t3.utils.mapping;

/**
 * The mapping of an import unit, rooted at its source table or query.
 */
public class MappingSource {

    private final MappingEntry root;

    public MappingSource(TableNode table) {
        this.root = new MappingEntry(table);
    }

    public MappingEntry getRoot() {
        return root;
    }
}
