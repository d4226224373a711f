/*
 * Property alternative; getRuleIndex walks up to PropertyContext and reports "property".
 */
package utils.grammar.tree;

public class SimpleNameContext extends PropertyContext {

    public SimpleNameContext(PropertyContext ctx) {
        copyFrom(ctx);
    }
}
