/*
 * Holds one server format, its name length limit and a StatementBuilder that is used only to quote
 * names. typeName maps a column kind to a type name, mostly through pick, which returns one of six
 * spellings by format. literal writes a bound value as SQL text in that server's syntax.
 * SqlDialects.forFormat creates instances through the package-private constructor.
 */
package app.utils.sqlexport;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HexFormat;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.statement.StatementBuilder;
import t3.utils.sqlexport.model.ColumnKind;

/**
 * The SQL of one server type: quoted names, column types and value literals, and the longest
 * name the server takes.
 */
public class SqlDialect {
    private final SqlFormat format;
    private final int maxNameLength;
    private final StatementBuilder names;

    SqlDialect(SqlFormat format, int maxNameLength) {
        this.format = format;
        this.maxNameLength = maxNameLength;
        this.names = new StatementBuilder(format);
    }

    public SqlFormat getFormat() {
        return format;
    }

    public int getMaxNameLength() {
        return maxNameLength;
    }

    public String quote(String name) {
        return names.quote(name);
    }

    public String typeName(ColumnKind kind) {
        // OBJECT_ID and KEY share this base string type: Oracle OBJECT_ID gives VARCHAR2(24), and
        // SQL Server KEY gives NVARCHAR(255).
        String varchar = format.isOracle() ? "VARCHAR2" : format.isMSSQL() ? "NVARCHAR" : "VARCHAR";
        // The switch has no default, so every new ColumnKind needs a case here before this
        // compiles.
        return switch (kind) {
            case OBJECT_ID -> varchar + "(24)";
            case KEY -> varchar + "(255)";
            case TEXT -> pick("LONGTEXT", "TEXT", "CLOB", "NVARCHAR(MAX)", "TEXT", "CLOB");
            case INTEGER -> pick("INT", "INTEGER", "NUMBER(10)", "INT", "INT", "INTEGER");
            case BIGINT -> pick("BIGINT", "BIGINT", "NUMBER(19)", "BIGINT", "BIGINT", "BIGINT");
            case DOUBLE -> pick("DOUBLE", "DOUBLE PRECISION", "BINARY_DOUBLE", "FLOAT", "FLOAT", "DOUBLE");
            case DECIMAL -> pick("DECIMAL(38,10)", "NUMERIC", "NUMBER", "DECIMAL(38,10)", "DECIMAL(38,10)", "DECFLOAT(34)");
            // Oracle, SQL Server and Sybase store booleans as numbers or bits, which matches the
            // 1/0 that literal writes for them.
            case BOOLEAN -> pick("BOOLEAN", "BOOLEAN", "NUMBER(1)", "BIT", "BIT", "BOOLEAN");
            case TIMESTAMP -> pick("DATETIME(3)", "TIMESTAMP(3)", "TIMESTAMP(3)", "DATETIME2(3)", "DATETIME", "TIMESTAMP(3)");
            case BINARY -> pick("LONGBLOB", "BYTEA", "BLOB", "VARBINARY(MAX)", "IMAGE", "BLOB");
        };
    }

    /**
     * The argument order is fixed: the MySQL family, PostgreSQL, Oracle, SQL Server, Sybase, DB2;
     * for INTEGER on Oracle this returns NUMBER(10).
     */
    private String pick(String mySql, String postgres, String oracle, String sqlServer, String sybase, String db2) {
        return switch (format) {
            case MYSQL, MARIADB -> mySql;
            case POSTGRESQL -> postgres;
            case ORACLE -> oracle;
            case SQLSERVER -> sqlServer;
            case SYBASE -> sybase;
            case DB2 -> db2;
        };
    }

    /** A bound value written as SQL text, for scripts. */
    public String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Boolean b) {
            // MySQL, PostgreSQL and DB2 get TRUE/FALSE; the other servers get 1/0.
            return format.isMySQL() || format.isPostgres() || format.isDB2() ? b.toString().toUpperCase() : b ? "1" : "0";
        }
        if (value instanceof BigDecimal d) {
            // toPlainString avoids exponent form, so 1E+3 is written as 1000.
            return d.toPlainString();
        }
        // BigDecimal is tested first, so only the other Number types reach this toString.
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Timestamp t) {
            // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff; PostgreSQL, Oracle and DB2
            // get a TIMESTAMP literal, the rest a plain string.
            return (format.isPostgres() || format.isOracle() || format.isDB2() ? "TIMESTAMP '" : "'") + t + "'";
        }
        if (value instanceof byte[] bytes) {
            // Lowercase hex, two digits per byte: bytes 1 and 0xAB give 01ab.
            String hex = HexFormat.of().formatHex(bytes);
            return switch (format) {
                case MYSQL, MARIADB -> "X'" + hex + "'";
                case POSTGRESQL -> "'\\x" + hex + "'";
                case ORACLE -> "HEXTORAW('" + hex + "')";
                case DB2 -> "BLOB(X'" + hex + "')";
                // SQL Server and Sybase take a bare 0x literal.
                default -> "0x" + hex;
            };
        }
        // Any other value is written through toString with quotes doubled: O'Neil gives 'O''Neil'.
        String text = value.toString().replace("'", "''");
        // Backslashes are also doubled for MySQL-family formats, which treat the backslash as an
        // escape in string literals.
        return "'" + (format.isMySQL() ? text.replace("\\", "\\\\") : text) + "'";
    }
}
