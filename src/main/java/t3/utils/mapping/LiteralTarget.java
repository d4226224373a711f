/*
 * Holds the fixed value a relationship matches when its spec has no match column.
 */
package t3.utils.mapping;

/**
 * A fixed value.
 */
public class LiteralTarget implements LinkTarget {

    private final Object literal;

    public LiteralTarget(Object literal) {
        this.literal = literal;
    }

    public Object getLiteral() {
        return literal;
    }
}
