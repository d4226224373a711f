package t3.sqlnosql.schema;

import java.sql.Types;
import java.util.Arrays;

/**
 * The kinds of SQL column types, each for the java.sql.Types codes it covers.
 */
public enum SqlType {
    BOOLEAN(Types.BIT, Types.BOOLEAN),
    INTEGER(Types.TINYINT, Types.SMALLINT, Types.INTEGER),
    BIGINT(Types.BIGINT),
    DECIMAL(Types.DECIMAL, Types.NUMERIC),
    FLOAT(Types.REAL, Types.FLOAT, Types.DOUBLE),
    STRING(Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR,
            Types.CLOB, Types.NCLOB),
    DATE(Types.DATE),
    TIME(Types.TIME, Types.TIME_WITH_TIMEZONE),
    TIMESTAMP(Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE),
    BINARY(Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB),
    OTHER;

    private final int[] codes;

    SqlType(int... codes) {
        this.codes = codes;
    }

    /** The kind of a java.sql.Types code; codes of no kind, such as vendor types, are OTHER. */
    public static SqlType byCode(int code) {
        return Arrays.stream(values()).filter(type -> Arrays.stream(type.codes).anyMatch(c -> c == code))
                .findFirst().orElse(OTHER);
    }
}
