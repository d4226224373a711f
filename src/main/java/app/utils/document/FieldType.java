/*
 * Names each BSON value kind with a display description and maps values and descriptions back to
 * constants. of checks a value against the TYPES table in insertion order and returns the first
 * class that matches; fromString matches descriptions exactly. DOCUMENT and ARRAY_DOCUMENT
 * describe the model's own top-level containers and are kept out of getSelectableTypes.
 */
package app.utils.document;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bson.BsonDbPointer;
import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.BsonUndefined;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWithScope;
import org.bson.types.Decimal128;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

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
    /**
     * Neither this nor OBJECT or ARRAY has a class in TYPES, so of never returns them.
     */
    DOCUMENT("Document"),
    ARRAY_DOCUMENT("Array Document");

    /**
     * Display text, also the key fromString matches on.
     */
    private final String description;

    FieldType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** value classes in lookup order: CodeWithScope before its parent Code */
    private static final Map<Class<?>, FieldType> TYPES = new LinkedHashMap<>();

    static {
        // Insertion order matters because a subclass must come before its superclass for of to
        // pick it.
        TYPES.put(Double.class, DOUBLE);
        TYPES.put(String.class, STRING);
        TYPES.put(Binary.class, BINARY);
        TYPES.put(BsonUndefined.class, UNDEFINED);
        TYPES.put(ObjectId.class, OBJECT_ID);
        TYPES.put(Boolean.class, BOOLEAN);
        TYPES.put(Date.class, DATE);
        TYPES.put(BsonRegularExpression.class, REGEX);
        TYPES.put(BsonDbPointer.class, DB_POINTER);
        TYPES.put(CodeWithScope.class, JAVASCRIPT_WITH_SCOPE);
        TYPES.put(Code.class, JAVASCRIPT);
        TYPES.put(Symbol.class, SYMBOL);
        TYPES.put(Integer.class, INT32);
        TYPES.put(BsonTimestamp.class, TIMESTAMP);
        TYPES.put(Long.class, INT64);
        TYPES.put(Decimal128.class, DECIMAL128);
        TYPES.put(MinKey.class, MIN_KEY);
        TYPES.put(MaxKey.class, MAX_KEY);
    }

    /** the type of a value as the driver reads it */
    public static FieldType of(Object value) {
        if (value == null) {
            return NULL;
        }
        // Null gives NULL; otherwise the first matching class wins, e.g. an Integer 5 gives INT32
        // and a Long 5 gives INT64; any class not listed throws.
        return TYPES.entrySet().stream().filter(e -> e.getKey().isInstance(value)).map(Map.Entry::getValue).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unsupported value type " + value.getClass().getName()));
    }

    public static FieldType fromString(String description) {
        // Case-sensitive exact match, e.g. "Regular Expression" gives REGEX; any other text
        // throws.
        return Arrays.stream(values()).filter(t -> t.description.equals(description)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown field type " + description));
    }

    /** the types a field of a stored document can have */
    public static FieldType[] getSelectableTypes() {
        // Leaves 21 of the 23 constants.
        return Arrays.stream(values()).filter(t -> t != DOCUMENT && t != ARRAY_DOCUMENT).toArray(FieldType[]::new);
    }
}
