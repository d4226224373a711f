package t3.utils.sqlexport.scan;

import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.utils.document.DocumentNode;
import app.utils.document.FieldType;

/**
 * What the sampled documents hold at one place: the value types seen there, the fields of
 * embedded documents and, for arrays, the merged structure of their elements.
 */
public class StructureNode {
    private final String name;
    private final Set<FieldType> types = EnumSet.noneOf(FieldType.class);
    private final Map<String, StructureNode> fields = new LinkedHashMap<>();
    private StructureNode elements;

    public StructureNode(String name) {
        this.name = name;
    }

    public void add(DocumentNode node) {
        FieldType type = node.getType();
        types.add(type);
        if (type == FieldType.ARRAY) {
            if (elements == null) {
                elements = new StructureNode(name);
            }
            for (Object element : node.getChildren()) {
                elements.add((DocumentNode) element);
            }
        } else if (type == FieldType.OBJECT || type == FieldType.DOCUMENT) {
            for (Object child : node.getChildren()) {
                DocumentNode field = (DocumentNode) child;
                fields.computeIfAbsent(field.getName(), StructureNode::new).add(field);
            }
        }
    }

    public String getName() {
        return name;
    }

    /** The types seen, without null. */
    public Set<FieldType> getValueTypes() {
        Set<FieldType> result = EnumSet.copyOf(types);
        result.remove(FieldType.NULL);
        return result;
    }

    public Collection<StructureNode> getFields() {
        return fields.values();
    }

    public StructureNode getField(String fieldName) {
        return fields.get(fieldName);
    }

    public StructureNode getElements() {
        return elements;
    }

    /** Always an embedded document (or a whole document) where it is not null. */
    public boolean isObject() {
        Set<FieldType> valueTypes = getValueTypes();
        return valueTypes.equals(EnumSet.of(FieldType.OBJECT)) || valueTypes.equals(EnumSet.of(FieldType.DOCUMENT));
    }

    /** Always an array where it is not null. */
    public boolean isArray() {
        return getValueTypes().equals(EnumSet.of(FieldType.ARRAY));
    }
}
