package t3.sqlnosql.connection;

import app.utils.connman.ConnectionException;
import t3.sqlnosql.metadata.SqlSession;

/**
 * Hands out the JDBC session of a connection record; each getSession is paired with a release.
 */
public interface ConnectionProvider {
    SqlSession getSession() throws InterruptedException, ConnectionException;

    void release() throws Exception;

    SqlConnectionInfo getConnection();
}
