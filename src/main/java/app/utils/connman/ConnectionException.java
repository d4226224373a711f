package app.utils.connman;

/**
 * A connection could not be opened.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
