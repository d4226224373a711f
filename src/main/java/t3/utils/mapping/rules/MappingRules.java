package t3.utils.mapping.rules;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t3.utils.export.unit.FieldSpec;
import t3.utils.mapping.MappingSource;
import t3.utils.mapping.Relationship;
import t3.utils.mapping.TableNode;

/**
 * The problems of a mapping's field names: empty names, names starting with '$', a name used twice
 * in one document, and a name that is also the path of an embedded document.
 */
public class MappingRules {

    private final Map<FieldSpec, String> problems = new IdentityHashMap<>();

    public MappingRules(MappingSource source) {
        check(source.getRoot().getNode());
    }

    private void check(TableNode node) {
        List<FieldSpec> fields = node.getFields();
        Set<String> names = new HashSet<>();
        for (FieldSpec spec : fields) {
            String name = spec.getField();
            if (name.isEmpty() || name.startsWith("$") || name.contains("..") || name.endsWith(".")) {
                problems.put(spec, "'" + name + "' is not a valid field name");
            } else if (!names.add(name)) {
                problems.put(spec, "The field name '" + name + "' is used more than once");
            } else if (fields.stream().anyMatch(other -> other.getField().startsWith(name + "."))) {
                problems.put(spec, "'" + name + "' is also the name of an embedded document");
            }
        }
        for (Relationship relationship : node.getRelationships()) {
            check(relationship.getTable());
        }
    }

    /** The problem of the spec's field name, or null. */
    public String getProblem(FieldSpec spec) {
        return problems.get(spec);
    }
}
