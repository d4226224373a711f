/*
 * Export failure whose message prefixes the given reason with an omit-document notice.
 */
package t3.utils.export.sqltables;

public class RowOmittedException extends ExportException {
    public RowOmittedException(String reason, Throwable cause) {
        super("Omit document, error: " + reason, cause);
    }
}
