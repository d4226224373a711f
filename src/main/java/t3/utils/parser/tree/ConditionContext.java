/*
 * Parse-tree node for a condition that holds a FieldSpec child and routes listener and visitor
 * callbacks to the condition methods of ParseListener and ParseVisitor.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

import t3.utils.parser.SqlParser;

public class ConditionContext extends ParserRuleContext {
	/**
	 * Returns the first FieldSpec child, not a computed value, and null when the node has no such
	 * child.
	 */
	public FieldSpec getValueContext() {
		return getRuleContext(FieldSpec.class, 0);
	}

	public ConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_condition;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterConditionContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitConditionContext(this);
		}
	}

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitConditionContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
