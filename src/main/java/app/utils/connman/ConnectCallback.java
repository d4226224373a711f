package app.utils.connman;

/**
 * Receives a connection once it is open.
 */
@FunctionalInterface
public interface ConnectCallback {
    void connected(ManagedConnection connection);
}
