/*
 * Holds the named fields of an embedded document in insertion order, linking each added field
 * through DocumentArray.adopt and finding nested fields of a type through
 * DocumentArray.typedDescendants.
 */
package app.utils.document;

import java.util.ArrayList;
import java.util.List;

/**
 * An embedded document: a field whose value is a set of named fields.
 */
public class DocumentObject extends DocumentNode implements NestedFieldContainer {

    public DocumentObject(final String key) {
        super(key, FieldType.OBJECT, new ArrayList<DocumentNode>());
    }

    @Override
    public List<DocumentNode> getChildren() {
        return (List<DocumentNode>) value;
    }

    public DocumentNode findField(final String fieldName) {
        // First field with that name, or null; duplicate names are not rejected by addChild.
        return getChildren().stream().filter(c -> c.name.equals(fieldName)).findFirst().orElse(null);
    }

    public void addChild(final DocumentNode child) {
        DocumentArray.adopt(this, child);
        getChildren().add(child);
    }

    @Override
    public List findFieldsOfType(final FieldType type) {
        return DocumentArray.typedDescendants(this, type);
    }
}
