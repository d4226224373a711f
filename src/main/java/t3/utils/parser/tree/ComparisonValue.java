/*
 * Builds a SqlContext tagged with SqlParser.RULE_comparisonValue, and routes enter, exit and visit
 * to enterComparisonValue, exitComparisonValue and visitComparisonValue, passing itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ComparisonValue extends SqlContext {
	public ComparisonValue(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_comparisonValue);
	}

	void enter(ParseListener listener) {
		listener.enterComparisonValue(this);
	}

	void exit(ParseListener listener) {
		listener.exitComparisonValue(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitComparisonValue(this);
	}
}
