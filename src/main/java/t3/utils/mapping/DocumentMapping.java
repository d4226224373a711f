package t3.utils.mapping;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;

import t3.utils.export.unit.FieldSpec;

/**
 * The fields of a document in order. Column fields named in dot notation are grouped into embedded
 * documents: a.b and a.c give a: {b, c}.
 */
public class DocumentMapping implements MappingValue {

    private final List<Pair<String, MappingValue>> entries = new ArrayList<>();

    public List<Pair<String, MappingValue>> getEntries() {
        return entries;
    }

    /** The document of the column fields among the specs; relationships are left out. */
    public static DocumentMapping of(List<FieldSpec> fields) {
        DocumentMapping root = new DocumentMapping();
        for (FieldSpec spec : fields) {
            if (spec.isRelationship()) {
                continue;
            }
            String[] path = spec.getField().split("\\.", -1);
            DocumentMapping document = root;
            for (int i = 0; i < path.length - 1; i++) {
                document = document.child(path[i]);
            }
            document.entries.add(new Pair<>(path[path.length - 1], new FieldMapping(spec, fields)));
        }
        return root;
    }

    private DocumentMapping child(String name) {
        for (Pair<String, MappingValue> entry : entries) {
            if (entry.getKey().equals(name) && entry.getValue() instanceof DocumentMapping) {
                return (DocumentMapping) entry.getValue();
            }
        }
        DocumentMapping child = new DocumentMapping();
        entries.add(new Pair<>(name, child));
        return child;
    }
}
