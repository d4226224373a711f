/*
 * Property alternative built by copyFrom over a PropertyContext; rule name "property".
 */
package utils.grammar.tree;

public class SpreadArgContext extends PropertyContext {

    public SpreadArgContext(PropertyContext ctx) {
        copyFrom(ctx);
    }
}
