/*
 * Parse-tree node for a negation that exposes its first FieldSpec child and sends walks to the
 * negation methods of ParseListener and ParseVisitor.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

import t3.utils.parser.SqlParser;

public class NegationContext extends ParserRuleContext {
	/**
	 * The result is a FieldSpec node, or null if the negation has none, so callers check it before
	 * calling accept on it.
	 */
	public FieldSpec getValueContext() {
		return getRuleContext(FieldSpec.class, 0);
	}

	public NegationContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return SqlParser.RULE_negation;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).enterNegationContext(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			((ParseListener) listener).exitNegationContext(this);
		}
	}

	/**
	 * Any visitor that is not a ParseVisitor still reaches the FieldSpec through visitChildren
	 * rather than stopping here.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visitNegationContext(this);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
