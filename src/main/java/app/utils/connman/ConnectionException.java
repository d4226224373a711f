package app.utils.connman;

/**
 * A connection could not be opened.
 */
public class ConnectionException extends Exception {
}
