/*
 * DeclBaseContext variant that takes over a generic one's place through copyFrom, adding nothing.
 */
package utils.grammar.tree;

public class DoContext extends DeclBaseContext {

    public DoContext(DeclBaseContext ctx) {
        copyFrom(ctx);
    }
}
