/*
 * Parse-tree node for a unary expression that exposes its first FieldSpec child and dispatches
 * walks to the unary methods of ParseListener and ParseVisitor.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

import t3.utils.parser.SqlParser;

public class UnaryContext extends ParserRuleContext {
	/**
	 * Returns the first FieldSpec child, or null if the node has none, so the result is checked
	 * before use.
	 */
	public FieldSpec getValueContext() {
		return getRuleContext(FieldSpec.class, 0);
	}

	public UnaryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_unary;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterUnaryContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitUnaryContext(this);
		}
	}

	/**
	 * Visitors that are not a ParseVisitor still walk into the FieldSpec child through
	 * visitChildren.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitUnaryContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
