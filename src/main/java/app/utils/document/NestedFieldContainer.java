package app.utils.document;

import java.util.List;

/**
 * A node whose children may hold further fields.
 */
public interface NestedFieldContainer {

    /** all descendants of the given type, depth first */
    List findFieldsOfType(FieldType type);
}
