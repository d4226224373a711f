package t3.sqlnosql.connection;

import app.utils.connman.ConnectionException;
import t3.sqlnosql.metadata.SqlSession;

/**
 * Opens the session on first use and shares it until every get has been paired with a
 * release.
 */
public class LazyConnectionHolder
        implements ConnectionProvider {

    final SqlConnectionInfo connection;
    private final RefCountedLazy lazyConnection
            = new ConnectionLoader(this);

    public LazyConnectionHolder(SqlConnectionInfo c) {
        connection = c;
    }

    @Override
    public SqlSession getSession()
            throws InterruptedException,
                   ConnectionException {
        try {
            return (SqlSession)
                    lazyConnection.get();
        } catch (Throwable t) {
            // Rethrows whatever get() threw without wrapping it
            throw rethrow(t);
        }
    }

    @Override
    public void release()
            throws Exception {
        lazyConnection.release();
    }

    @Override
    public SqlConnectionInfo getConnection() {
        return connection;
    }

    /**
     * The unchecked cast lets a checked exception escape undeclared. The return type lets callers
     * write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable t)
            throws T {
        throw (T) t;
    }
}
