/*
 * Punctuation kinds that a CallSite records, in order, since the call began.
 */
package t3.utils.mongo.query;

public enum BracketKind {
    Brace,
    Bracket,
    Parenthesis,
    Colon,
    Comma
}
