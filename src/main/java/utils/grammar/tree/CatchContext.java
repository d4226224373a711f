/*
 * Handler node that takes over a generic HandlerContext's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class CatchContext extends HandlerContext {

    public CatchContext(HandlerContext ctx) {
        copyFrom(ctx);
    }
}
