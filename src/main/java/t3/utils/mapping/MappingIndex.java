/*
 * Walks from the root table through each relationship, recursing, and makes a MappingEntry for
 * every related table. Entries are keyed by the relationship's spec, and the root table has none.
 */
package t3.utils.mapping;

import java.util.IdentityHashMap;
import java.util.Map;

import t3.utils.export.unit.FieldSpec;

/**
 * The entry of every related table of a mapping, found by its relationship.
 */
public class MappingIndex {

    /**
     * The map compares keys by identity. Relationship objects are rebuilt on each call but share
     * the spec instance, so the spec serves as the key.
     */
    private final Map<FieldSpec, MappingEntry> entries = new IdentityHashMap<>();

    public MappingIndex(MappingSource source) {
        add(source.getRoot().getNode());
    }

    private void add(TableNode node) {
        for (Relationship relationship : node.getRelationships()) {
            MappingEntry entry = new MappingEntry(relationship.getTable());
            entries.put(relationship.getSpec(), entry);
            // Recursing here adds the relationships nested inside each related table.
            add(entry.getNode());
        }
    }

    public MappingEntry getEntry(Relationship relationship) {
        return entries.get(relationship.getSpec());
    }
}
