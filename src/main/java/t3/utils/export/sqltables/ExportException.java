/*
 * Checked exception for export failures, carrying a message and a cause.
 */
package t3.utils.export.sqltables;

public class ExportException extends Exception {

    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
