/*
 * Parse tree node for SqlParser.RULE_logicalOperator: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterLogicalOperatorContext,
 * exitLogicalOperatorContext or visitLogicalOperatorContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class LogicalOperatorContext extends SqlContext {
	public LogicalOperatorContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_logicalOperator);
	}

	void enter(ParseListener listener) {
		listener.enterLogicalOperatorContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLogicalOperatorContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLogicalOperatorContext(this);
	}
}
