/*
 * Base of the expression nodes; subclasses whose constructors call copyFrom implicitly use its
 * no-argument constructor, while the other attaches it to a parent.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ExpressionNode extends RuleNode {

    public ExpressionNode() {
    }

    public ExpressionNode(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
