/*
 * Keeps one ConnectionContext per open session, so showing a session's tree again reuses its
 * loader, cached metadata and filters.
 */
package t3.utils.export.sqltables;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import t3.sqlnosql.metadata.SqlSession;

public enum ConnectionNodeCache {
    INSTANCE;

    private final Map<SqlSession, ConnectionContext> cache = Collections.synchronizedMap(new HashMap<>());

    public ConnectionContext forConnection(SqlSession connection) {
        ConnectionContext node = cache.get(connection);
        if (node == null) {
            node = new ConnectionContext(connection);
            cache.put(connection, node);

            // This is registered only when the context is first created; dropping the entry on
            // close means a later request builds a fresh context and loader.
            connection.addCloseListener(() -> cache.remove(connection));
        }
        return node;
    }
}
