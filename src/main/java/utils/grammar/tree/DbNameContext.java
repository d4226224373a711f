/*
 * Expression node made through copyFrom whose getIdentifier returns its first NameContext child,
 * or null if none.
 */
package utils.grammar.tree;

public class DbNameContext extends ExpressionNode {

    public DbNameContext(ExpressionNode ctx) {
        copyFrom(ctx);
    }

    public NameContext getIdentifier() {
        return getRuleContext(NameContext.class, 0);
    }
}
