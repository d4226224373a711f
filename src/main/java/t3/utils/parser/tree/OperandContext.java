/*
 * Parse-tree node for an operand that exposes its first FieldSpec child and dispatches walks to
 * the operand methods of ParseListener and ParseVisitor.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

import t3.utils.parser.SqlParser;

public class OperandContext extends ParserRuleContext {
	/**
	 * Yields the first FieldSpec among the children, or null when there is none, so callers must
	 * test it before use.
	 */
	public FieldSpec getValueContext() {
		return getRuleContext(FieldSpec.class, 0);
	}

	public OperandContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_operand;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterOperandContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitOperandContext(this);
		}
	}

	/**
	 * Visitors other than ParseVisitor fall back to visitChildren, so the FieldSpec child is still
	 * visited.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitOperandContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
