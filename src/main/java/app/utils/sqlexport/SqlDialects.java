package app.utils.sqlexport;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import t3.sqlnosql.SqlFormat;

/**
 * Picks the dialect of an export target.
 */
public final class SqlDialects {

    private SqlDialects() {
    }

    /**
     * The server's own limit on name length is taken from meta when it is given and known;
     * otherwise the usual limit of the server type.
     */
    public static SqlDialect forFormat(SqlFormat format, DatabaseMetaData meta) {
        int maxNameLength = switch (format) {
            case MYSQL, MARIADB -> 64;
            case POSTGRESQL -> 63;
            case SYBASE -> 255;
            default -> 128;
        };
        if (meta != null) {
            try {
                int known = Math.min(meta.getMaxTableNameLength(), meta.getMaxColumnNameLength());
                if (known > 0) {
                    maxNameLength = known;
                }
            } catch (SQLException e) {
                // the usual limit stays
            }
        }
        return new SqlDialect(format, maxNameLength);
    }
}
