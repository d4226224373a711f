package app.utils.document;

import java.util.Arrays;

/**
 * The BSON type of a document node, plus the two container kinds of the model itself.
 */
public enum FieldType {
    DOUBLE("Double"),
    STRING("String"),
    OBJECT("Object"),
    ARRAY("Array"),
    BINARY("Binary"),
    UNDEFINED("Undefined"),
    OBJECT_ID("ObjectId"),
    BOOLEAN("Boolean"),
    DATE("Date"),
    NULL("Null"),
    REGEX("Regular Expression"),
    DB_POINTER("DBPointer"),
    JAVASCRIPT("JavaScript"),
    SYMBOL("Symbol"),
    JAVASCRIPT_WITH_SCOPE("JavaScript with Scope"),
    INT32("Int32"),
    TIMESTAMP("Timestamp"),
    INT64("Int64"),
    DECIMAL128("Decimal128"),
    MIN_KEY("MinKey"),
    MAX_KEY("MaxKey"),
    DOCUMENT("Document"),
    ARRAY_DOCUMENT("Array Document");

    private final String description;

    FieldType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static FieldType fromString(String description) {
        return Arrays.stream(values()).filter(t -> t.description.equals(description)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown field type " + description));
    }

    /** the types a field of a stored document can have */
    public static FieldType[] getSelectableTypes() {
        return Arrays.stream(values()).filter(t -> t != DOCUMENT && t != ARRAY_DOCUMENT).toArray(FieldType[]::new);
    }
}
