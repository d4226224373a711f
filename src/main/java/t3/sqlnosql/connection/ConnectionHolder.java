package t3.sqlnosql.connection;

import app.utils.connman.ConnectionException;

/**
 * Wraps settings that are supplied already built. release has nothing to free, unlike
 * LazyConnectionHolder.
 */
public class ConnectionHolder
        implements ConnectionProvider {

    private final t3.sqlnosql.metadata.ConnectionSettings connection;

    public ConnectionHolder(t3.sqlnosql.metadata.ConnectionSettings c) {
        connection = c;
    }

    @Override
    public t3.sqlnosql.metadata.ConnectionSettings getSettings()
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
