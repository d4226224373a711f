/*
 * Immutable record of one syntax error: the constructor sets the position, length and message
 * once, and the getters only read them back. Values are stored as given, without any range checks.
 */
package t3.utils.parsing.common;

/** A syntax error at a 0-based line and column, covering length characters. */
public class SyntaxErrorInfo {

    private final int line;
    private final int column;
    private final int length;
    private final String message;

    public SyntaxErrorInfo(int line, int column, int length, String message) {
        this.line = line;
        this.column = column;
        this.length = length;
        this.message = message;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    public int getLength() {
        return length;
    }

    public String getMessage() {
        return message;
    }
}
