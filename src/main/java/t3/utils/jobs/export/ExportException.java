package t3.utils.jobs.export;

/**
 * An export job could not go on, or could not take one document.
 */
public class ExportException extends RuntimeException {

    public ExportException(String message) {
        super(message);
    }

    public ExportException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
