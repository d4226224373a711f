/*
 * Holds source text and two mode flags, both false until set, and hands them to a new CharInput.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.CharStreams;

/** Sets up CharInput: statement mode ends statements at line breaks, strict mode reserves more words. */
public class ShellLexer {

    private final String text;
    private boolean statementMode;
    private boolean strictMode;

    public ShellLexer(String text) {
        this.text = text;
    }

    public ShellLexer setStatementMode(boolean statementMode) {
        this.statementMode = statementMode;
        return this;
    }

    public ShellLexer setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    /**
     * Each call builds a fresh CharStream and CharInput, so flag changes made afterwards do not
     * touch inputs already built.
     */
    public CharInput buildCharInput() {
        CharInput input = new CharInput(CharStreams.fromString(text));
        input.statementMode = statementMode;
        input.strictMode = strictMode;
        return input;
    }
}
