package t3.sqlnosql.metadata;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * How a server type's sessions name the database they work in: as the JDBC catalog or as the schema.
 */
public class SessionSettings {
    private final boolean catalogs;

    public SessionSettings(boolean catalogs) {
        this.catalogs = catalogs;
    }

    String currentDatabase(Connection connection) throws SQLException {
        return catalogs ? connection.getCatalog() : connection.getSchema();
    }
}
