/*
 * Detects, parses and converts numbers among the four BSON classes Integer, Long, Double and
 * Decimal128, and maps them to and from FieldType. Shell text goes through detectNumberClass to
 * pick a class, then parse builds the value. convert moves an existing value to another class and
 * widens it where it would not fit. normalize folds other Java Number types into one of the four.
 */
package app.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.Optional;

import org.bson.types.Decimal128;

import app.utils.document.FieldType;

/**
 * The four BSON number classes: Integer (int32), Long (int64), Double and Decimal128.
 */
public final class Numbers {

    /**
     * Only these four field types map to a class: numberClassOf gives empty for any other type,
     * and fieldTypeOf throws for any class not listed.
     */
    private static final Map<FieldType, Class<? extends Number>> CLASSES = Map.of(
            FieldType.INT32, Integer.class,
            FieldType.INT64, Long.class,
            FieldType.DOUBLE, Double.class,
            FieldType.DECIMAL128, Decimal128.class);

    private Numbers() {
    }

    /**
     * The class the text denotes: NumberInt/NumberLong/NumberDecimal literals by their name, whole
     * numbers as the smallest integer class that holds them, other numbers as Double.
     */
    public static Optional<Class<? extends Number>> detectNumberClass(String text) {
        String trimmed = text.trim();
        // The wrapper is stripped only in number, while trimmed still shows which wrapper was
        // typed, so the checks below test the digits and the wrapper separately.
        String number = NumberStrings.normalize(trimmed);
        boolean whole = number.matches("[-+]?\\d+");
        if (trimmed.startsWith("NumberDecimal(")) {
            return isDecimal(number) ? Optional.of(Decimal128.class) : Optional.empty();
        } else if (trimmed.startsWith("NumberLong(")) {
            return whole ? Optional.of(Long.class) : Optional.empty();
        } else if (trimmed.startsWith("NumberInt(")) {
            return whole ? Optional.of(Integer.class) : Optional.empty();
        } else if (whole) {
            // bitLength leaves out the sign bit, so under 32 bits is exactly the int range. For
            // example, 2147483647 has 31 bits and is an Integer, 2147483648 has 32 and is a Long,
            // and 64 bits or more gives Decimal128.
            int bits = new BigInteger(number).bitLength();
            return Optional.of(bits < 32 ? Integer.class : bits < 64 ? Long.class : Decimal128.class);
        }
        // Fractions and exponent forms such as "1.5e3" become Double; text that matches neither
        // pattern gives empty.
        return isDecimal(number) ? Optional.of(Double.class) : Optional.empty();
    }

    public static Number parse(Class<? extends Number> type, String text) {
        if (type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == Long.class) {
            return Long.valueOf(text);
        } else if (type == Double.class) {
            return Double.valueOf(text);
        }
        return Decimal128.parse(text);
    }

    /**
     * The number in the target class. A whole number that does not fit an integer class moves to
     * the next wider one, and a fraction to Double.
     */
    public static Number convert(Class<? extends Number> type, Number number) {
        if (type == Double.class) {
            return number.doubleValue();
        }
        BigDecimal value = toBigDecimal(number);
        if (type == Decimal128.class) {
            return new Decimal128(value);
        }
        // longValueExact throws for a fraction or for a value beyond long, and that case falls
        // back to Double, so 2.5 converted to Integer comes back as 2.5 in a Double. An Integer
        // target whose value does not fit an int returns a Long.
        try {
            long whole = value.longValueExact();
            if (type == Integer.class && whole == (int) whole) {
                return (int) whole;
            }
            return whole;
        } catch (ArithmeticException e) {
            return number.doubleValue();
        }
    }

    /** the number in the BSON class closest to its own */
    public static Number normalize(Number number) {
        if (number instanceof Byte || number instanceof Short) {
            return number.intValue();
        } else if (number instanceof Float) {
            return number.doubleValue();
        } else if (number instanceof BigDecimal || number instanceof BigInteger) {
            return new Decimal128(toBigDecimal(number));
        }
        return number;
    }

    public static Optional<Number> asNumber(Object value) {
        return value instanceof Number ? Optional.of((Number) value) : Optional.empty();
    }

    public static String format(Number number) {
        return number.toString();
    }

    public static Optional<Class<? extends Number>> numberClassOf(FieldType type) {
        return Optional.ofNullable(CLASSES.get(type));
    }

    public static FieldType fieldTypeOf(Class<? extends Number> type) {
        // Searches the four entries in turn; a class that is not mapped makes orElseThrow raise
        // NoSuchElementException.
        return CLASSES.entrySet().stream().filter(e -> e.getValue() == type).map(Map.Entry::getKey).findFirst().orElseThrow();
    }

    private static boolean isDecimal(String text) {
        return text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    }

    private static BigDecimal toBigDecimal(Number number) {
        return number instanceof Decimal128 ? ((Decimal128) number).bigDecimalValue() : new BigDecimal(number.toString());
    }
}
