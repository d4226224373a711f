package t3.utils.mongo.query;

/** What the cursor sits in: code, or a string literal by its quote and whether it is closed. */
public enum TokenState {
    Code,
    TerminatedSingleQuoteStringLiteral,
    TerminatedDoubleQuoteStringLiteral,
    UnterminatedSingleQuoteStringLiteral,
    UnterminatedDoubleQuoteStringLiteral
}
