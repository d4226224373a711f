package app.utils.connman;

/**
 * An action of the connection manager's context menu on the selected connection.
 */
public abstract class ConnectionMenuItem {
    protected final ConnectionOrigin origin;

    protected ConnectionMenuItem(ConnectionOrigin origin) {
        this.origin = origin;
    }

    public abstract String getText();

    public abstract void run(ConnectionManagerDialog dialog, ConnectionRecord record);
}
