package t3.sqlnosql.metadata;

import app.utils.connman.ConnectionException;

/**
 * Opens a JDBC session for a connection record.
 */
public interface ConnectionCreator {
    SqlSession openSession() throws ConnectionException;
}
