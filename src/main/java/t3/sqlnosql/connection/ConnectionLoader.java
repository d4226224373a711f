package t3.sqlnosql.connection;

import t3.sqlnosql.metadata.SqlSession;

/**
 * Opens the holder's session when its first user comes and closes it when the last one leaves.
 */
class ConnectionLoader extends RefCountedLazy {
    final LazyConnectionHolder owner;

    ConnectionLoader(LazyConnectionHolder owner) {
        this.owner = owner;
    }

    @Override
    protected Object create() throws Exception {
        return owner.connection.openSession();
    }

    @Override
    protected void destroy(Object value) throws Exception {
        ((SqlSession) value).close();
    }
}
