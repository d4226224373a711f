/*
 * Chooses a column kind from the set of BSON types sampled for a field, and converts one driver
 * value into the Java value bound for that kind. of tests the numeric kinds from narrowest to
 * widest, then the single-type kinds, and falls back to TEXT. keyOf narrows the result to kinds
 * that can serve as a key. convert either returns a bindable value or throws
 * IllegalArgumentException. toJson renders any value as JSON text for TEXT and JSON columns.
 */
package t3.utils.sqlexport.model;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import org.bson.Document;
import org.bson.types.Binary;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;

import app.utils.document.FieldType;

/**
 * The kind of a target column, chosen from the BSON types seen in the samples, and the conversion
 * of a BSON value into the value bound for such a column.
 */
public enum ColumnKind {
    OBJECT_ID, KEY, TEXT, INTEGER, BIGINT, DOUBLE, DECIMAL, BOOLEAN, TIMESTAMP, BINARY;

    /** The narrowest kind that holds every type; mixed or other types become text. */
    public static ColumnKind of(Set<FieldType> types) {
        if (types.isEmpty()) {
            return TEXT;
        }
        // containsAll holds when every sampled type lies in the listed set. For example, {INT32,
        // INT64} fails this test and passes the next one, giving BIGINT; {INT32, DOUBLE} gives
        // DOUBLE; {INT64, STRING} passes none of the tests.
        if (EnumSet.of(FieldType.INT32).containsAll(types)) {
            return INTEGER;
        }
        if (EnumSet.of(FieldType.INT32, FieldType.INT64).containsAll(types)) {
            return BIGINT;
        }
        if (EnumSet.of(FieldType.INT32, FieldType.INT64, FieldType.DOUBLE).containsAll(types)) {
            return DOUBLE;
        }
        if (EnumSet.of(FieldType.INT32, FieldType.INT64, FieldType.DOUBLE, FieldType.DECIMAL128).containsAll(types)) {
            return DECIMAL;
        }
        // Only a lone type maps to these kinds, so {BOOLEAN, DATE} falls through to TEXT.
        if (types.size() == 1) {
            switch (types.iterator().next()) {
                case BOOLEAN: return BOOLEAN;
                case DATE: return TIMESTAMP;
                case BINARY: return BINARY;
                case OBJECT_ID: return OBJECT_ID;
                default: break;
            }
        }
        return TEXT;
    }

    /** Like of, but a key column holds text as a bounded string. */
    public static ColumnKind keyOf(Set<FieldType> types) {
        ColumnKind kind = of(types);
        // DOUBLE, DECIMAL, BOOLEAN, TIMESTAMP, BINARY and TEXT all become KEY.
        return kind == INTEGER || kind == BIGINT || kind == OBJECT_ID ? kind : KEY;
    }

    /** The value to bind; a value this kind cannot hold throws IllegalArgumentException. */
    public Object convert(Object value) {
        if (value == null) {
            return null;
        }
        switch (this) {
            case OBJECT_ID:
                if (value instanceof ObjectId id) {
                    return id.toHexString();
                }
                if (value instanceof String) {
                    return value;
                }
                break;
            case KEY:
            case TEXT:
                if (value instanceof ObjectId id) {
                    return id.toHexString();
                }
                // Numbers and booleans keep their plain toString form; dates, binaries, documents
                // and lists become JSON.
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    return value.toString();
                }
                return toJson(value);
            case INTEGER:
            case BIGINT:
                if (value instanceof Integer || value instanceof Long
                        || value instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
                    long number = ((Number) value).longValue();
                    if (this == BIGINT) {
                        return number;
                    }
                    // For INTEGER the long must survive a round trip through int. For example,
                    // 3000000000L casts to -1294967296, the values differ, and the value is
                    // rejected.
                    if (number == (int) number) {
                        return (int) number;
                    }
                }
                break;
            case DOUBLE:
                // Decimal128 is turned into a BigDecimal first so that the Number branch below
                // handles it.
                if (value instanceof Decimal128 d) {
                    value = d.bigDecimalValue();
                }
                if (value instanceof Number n && Double.isFinite(n.doubleValue())) {
                    return n.doubleValue();
                }
                break;
            case DECIMAL:
                if (value instanceof Decimal128 d) {
                    return d.bigDecimalValue();
                }
                if (value instanceof Number n && Double.isFinite(n.doubleValue())) {
                    // The value goes through toString, so the double 0.1 becomes exactly 0.1
                    // rather than its binary expansion.
                    return new BigDecimal(n.toString());
                }
                break;
            case BOOLEAN:
                if (value instanceof Boolean) {
                    return value;
                }
                break;
            case TIMESTAMP:
                if (value instanceof Date date) {
                    // The java.util.Date is rewrapped as a SQL Timestamp carrying the same
                    // milliseconds.
                    return new Timestamp(date.getTime());
                }
                break;
            case BINARY:
                if (value instanceof Binary binary) {
                    return binary.getData();
                }
                break;
        }
        // Every case that breaks out of the switch ends here.
        throw new IllegalArgumentException("A " + name() + " column cannot hold " + value);
    }

    /** The relaxed extended JSON of a driver value, e.g. [1, {"a": 2}] for a list. */
    public static String toJson(Object value) {
        // The value is wrapped as {"v": value}, and the text between the first colon and the
        // closing brace is kept. For example, {"v": [1, {"a": 2}]} yields [1, {"a": 2}]; the first
        // colon always follows "v".
        String json = new Document("v", value).toJson();
        return json.substring(json.indexOf(':') + 1, json.length() - 1).trim();
    }
}
