package utils.grammar.tree;

import org.antlr.v4.runtime.CharStreams;

/**
 * Sets up the shell lexer for a text: in statement mode a line break outside brackets ends a
 * statement, in strict mode the future reserved words are keywords.
 */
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

    public CharInput buildCharInput() {
        CharInput input = new CharInput(CharStreams.fromString(text));
        input.statementMode = statementMode;
        input.strictMode = strictMode;
        return input;
    }
}
