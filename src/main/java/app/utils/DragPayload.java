package app.utils;

/**
 * Carries what a drag inside the program moves. Only text crosses the drag and drop transfer, so the
 * dragged object stays here and the transfer holds a token that names it.
 */
public final class DragPayload {

    private static final String PREFIX = "drag-payload:";
    private static Object current;
    private static String token;

    private DragPayload() {
    }

    /** Keeps the object for the drop and returns the text to transfer. */
    public static synchronized String toTransfer(Object payload) {
        current = payload;
        token = PREFIX + System.nanoTime();
        return token;
    }

    /** The object of the drag the text names, or null for text that came from elsewhere. */
    public static synchronized Object parseTransfer(String text) {
        return text.equals(token) ? current : null;
    }
}
