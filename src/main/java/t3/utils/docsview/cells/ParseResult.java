package t3.utils.docsview.cells;

/**
 * The value read from an editor's text, or the reason the text is not valid.
 */
public class ParseResult {

    private final Object value;
    private final String errorMessage;

    public ParseResult(Object value, String errorMessage) {
        this.value = value;
        this.errorMessage = errorMessage;
    }

    public Object getValue() {
        return value;
    }

    /** null when the text is valid */
    public String getErrorMessage() {
        return errorMessage;
    }
}
