package t3.sqlnosql.connection;

import app.utils.connman.ConnectionException;
import t3.sqlnosql.metadata.SqlSession;

/**
 * Wraps a session that is supplied already open. release has nothing to free, unlike
 * LazyConnectionHolder.
 */
public class ConnectionHolder
        implements ConnectionProvider {

    private final SqlSession connection;

    public ConnectionHolder(SqlSession c) {
        connection = c;
    }

    @Override
    public SqlSession getSession()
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
