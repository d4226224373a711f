/*
 * Holds, as a single instance, the SQL connection manager set for the program and logs connections
 * to SQL servers.
 */
package t3.utils.state;

import org.pmw.tinylog.Logger;

import app.utils.connman.SqlConnectionManager;
import t3.sqlnosql.connection.SqlConnectionInfo;

/** State of the running program that outlives single screens. */
public enum AppState {
    INSTANCE;

    private SqlConnectionManager sqlConnectionManager;

    public void setSQLConnectionManager(SqlConnectionManager sqlConnectionManager) {
        this.sqlConnectionManager = sqlConnectionManager;
    }

    public void logConnected(SqlConnectionInfo info) {
        // Logs at info level through tinylog.
        Logger.info("Connected to SQL server {}", info.getDisplayName());
    }
}
