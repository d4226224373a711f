/*
 * Parse tree node for SqlParser.RULE_valueExpression: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterValueExpressionContext,
 * exitValueExpressionContext or visitValueExpressionContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ValueExpressionContext extends SqlContext {
	public ValueExpressionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_valueExpression);
	}

	void enter(ParseListener listener) {
		listener.enterValueExpressionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitValueExpressionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitValueExpressionContext(this);
	}
}
