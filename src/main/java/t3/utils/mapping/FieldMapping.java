package t3.utils.mapping;

import java.util.List;

import t3.utils.export.unit.FieldSpec;

/**
 * A field made from one column: its spec and the list of specs it belongs to.
 */
public class FieldMapping implements MappingValue {

    private final FieldSpec spec;
    private final List<FieldSpec> container;

    public FieldMapping(FieldSpec spec, List<FieldSpec> container) {
        this.spec = spec;
        this.container = container;
    }

    public FieldSpec getSpec() {
        return spec;
    }

    public List<FieldSpec> getContainer() {
        return container;
    }
}
