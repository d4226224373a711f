/*
 * DeclBaseContext variant that takes over a generic one's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class ForContext extends DeclBaseContext {

    public ForContext(DeclBaseContext ctx) {
        copyFrom(ctx);
    }
}
