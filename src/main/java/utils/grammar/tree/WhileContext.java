/*
 * Labelled alternative built over a DeclBaseContext, whose fields copyFrom takes over.
 */
package utils.grammar.tree;

public class WhileContext extends DeclBaseContext {

    public WhileContext(DeclBaseContext ctx) {
        copyFrom(ctx);
    }
}
