/*
 * Opens sessions for servers reached through a jdbc:<scheme>:// URL. Each connection is wrapped in
 * a TableNameDatabase, which is given this database, the connection record and its statement
 * builder factory.
 */
package t3.sqlnosql.metadata;

import t3.sqlnosql.SqlFormat;

/**
 * MySQL, MariaDB and PostgreSQL: jdbc:&lt;scheme&gt;://host:port/database.
 */
public class TableListDatabase extends AbstractDatabase {
    private final String scheme;

    private TableListDatabase(SqlFormat format, String scheme) {
        super(format);
        this.scheme = scheme;
    }

    public static TableListDatabase forScheme(SqlFormat format, String scheme) {
        return new TableListDatabase(format, scheme);
    }

    @Override
    protected SqlSession openConnection() throws Exception {
        // The flag is false only for the PostgreSQL format.
        SessionSettings settings = new SessionSettings(!getFormat().isPostgres());
        return openSession(
                tunnel -> "jdbc:" + scheme + "://" + tunnel.getHost() + ":" + tunnel.getPort() + "/"
                        + getConnectionInfo().getDatabase(),
                loginProperties(getConnectionInfo().getUserName()),
                connection -> new TableNameDatabase(this, getConnectionInfo(), connection, this::createStatementBuilder,
                        settings));
    }
}
