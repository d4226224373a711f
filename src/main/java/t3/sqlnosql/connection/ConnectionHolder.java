package t3.sqlnosql.connection;

import app.utils.connman.ConnectionException;

/**
 * Wraps a session that is supplied already open. release has nothing to free, unlike
 * LazyConnectionHolder.
 */
public class ConnectionHolder
        implements ConnectionProvider {

    private final t3.sqlnosql.metadata.SqlSession connection;

    public ConnectionHolder(t3.sqlnosql.metadata.SqlSession c) {
        connection = c;
    }

    @Override
    public t3.sqlnosql.metadata.SqlSession getSession()
            throws InterruptedException,
                   ConnectionException {
        return connection;
    }

    @Override
    public void release()
            throws Exception {
    }

    @Override
    public SqlConnectionInfo getConnection() {
        return connection.getConnectionInfo();
    }
}
