/*
 * Opens a SQL Server session through the tunnel's host and port. It passes the record's
 * trust-certificate flag as a driver property unless a custom option already sets it, and treats
 * the catalog as the session's current database.
 */
package t3.sqlnosql.metadata;

import java.util.Properties;

import t3.sqlnosql.SqlFormat;

/**
 * Microsoft SQL Server: jdbc:sqlserver://host:port;databaseName=database.
 */
public class SqlServerDatabase extends AbstractDatabase {
    private SqlServerDatabase(SqlFormat format) {
        super(format);
    }

    public static SqlServerDatabase forSqlServer() {
        return new SqlServerDatabase(SqlFormat.SQLSERVER);
    }

    @Override
    protected SqlSession openConnection() throws Exception {
        Properties props = loginProperties(getConnectionInfo().getUserName());
        props.putIfAbsent("trustServerCertificate", String.valueOf(getConnectionInfo().getTrustServerCertificate()));
        String database = getConnectionInfo().getDatabase();
        return openSession(
                tunnel -> "jdbc:sqlserver://" + tunnel.getHost() + ":" + tunnel.getPort()
                        + (database.isEmpty() ? "" : ";databaseName=" + database),
                props,
                connection -> session(connection, new SessionSettings(true)));
    }
}
