package app.utils;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

import app.utils.document.FieldType;

/**
 * Which fields can be edited in place, and the value an editor starts from when a field has none.
 */
public class FieldValueSupport {

    private static final Set<FieldType> EDITABLE = EnumSet.of(FieldType.BOOLEAN, FieldType.INT32, FieldType.INT64,
            FieldType.DOUBLE, FieldType.DECIMAL128, FieldType.DATE, FieldType.OBJECT_ID, FieldType.TIMESTAMP,
            FieldType.SYMBOL, FieldType.STRING, FieldType.REGEX, FieldType.JAVASCRIPT);

    /** The id of a document can't be changed, and only the types with a value editor can be edited. */
    public boolean canEdit(String key, FieldType type) {
        return !"_id".equals(key) && EDITABLE.contains(type);
    }

    public Object defaultValue(FieldType type) {
        return switch (type) {
        case BOOLEAN -> false;
        case INT32 -> 0;
        case INT64 -> 0L;
        case DOUBLE -> 0.0;
        case DECIMAL128 -> Decimal128.parse("0");
        case DATE -> new Date();
        case OBJECT_ID -> new ObjectId();
        case TIMESTAMP -> new BsonTimestamp();
        case SYMBOL -> new Symbol("");
        case REGEX -> new BsonRegularExpression("");
        case STRING, JAVASCRIPT -> "";
        default -> null;
        };
    }
}
