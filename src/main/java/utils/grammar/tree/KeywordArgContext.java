/*
 * PropertyContext variant that takes over a generic one's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class KeywordArgContext extends PropertyContext {

    public KeywordArgContext(PropertyContext ctx) {
        copyFrom(ctx);
    }
}
