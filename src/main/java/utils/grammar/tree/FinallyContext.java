/*
 * Handler node that takes over a generic HandlerContext's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class FinallyContext extends HandlerContext {

    public FinallyContext(HandlerContext ctx) {
        copyFrom(ctx);
    }
}
