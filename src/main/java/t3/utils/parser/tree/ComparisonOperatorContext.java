/*
 * Passes SqlParser.RULE_comparisonOperator with the parent and invoking state to SqlContext, and
 * hands enter, exit and visit to the matching ParseListener and ParseVisitor methods, returning
 * the visitor's value.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ComparisonOperatorContext extends SqlContext {
	public ComparisonOperatorContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_comparisonOperator);
	}

	void enter(ParseListener listener) {
		listener.enterComparisonOperatorContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitComparisonOperatorContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitComparisonOperatorContext(this);
	}
}
