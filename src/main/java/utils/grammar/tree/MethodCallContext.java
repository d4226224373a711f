/*
 * PropertyContext variant that takes over a generic one's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class MethodCallContext extends PropertyContext {

    public MethodCallContext(PropertyContext ctx) {
        copyFrom(ctx);
    }
}
