/*
 * Opens Sybase sessions through jConnect. The URL is built from the host and port the tunnel
 * handle gives, and the database is appended only when the record names one.
 */
package t3.sqlnosql.metadata;

import t3.sqlnosql.SqlFormat;

/**
 * Sybase ASE through jConnect: jdbc:sybase:Tds:host:port/database.
 */
public class SybaseDatabase extends AbstractDatabase {
    private SybaseDatabase(SqlFormat format) {
        super(format);
    }

    public static SybaseDatabase forSybase() {
        return new SybaseDatabase(SqlFormat.SYBASE);
    }

    @Override
    protected SqlSession openConnection() throws Exception {
        String database = getConnectionInfo().getDatabase();
        return openSession(
                tunnel -> "jdbc:sybase:Tds:" + tunnel.getHost() + ":" + tunnel.getPort()
                        + (database.isEmpty() ? "" : "/" + database),
                loginProperties(getConnectionInfo().getUserName()),
                connection -> session(connection, new SessionSettings(true)));
    }
}
