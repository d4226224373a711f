/*
 * Export error whose message prefixes the cause text with "Empty document, error:".
 */
package t3.utils.export.sqltables;

public class EmptyDocumentException extends ExportException {
    public EmptyDocumentException(String s, Throwable c) {
        super("Empty document, error: " + s, c);
    }
}
