/*
 * Export failure subtype, also caught by any handler of ExportException.
 */
package t3.utils.export.sqltables;

public class ExportSetupException extends ExportException {

    public ExportSetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
