package app.utils.connman;

/**
 * Where the user opened the connection manager from.
 */
public enum ConnectionOrigin {
    TOOLBAR,
    OTHER
}
