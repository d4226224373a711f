/*
 * Parse tree node for SqlParser.RULE_parameter: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterParameterContext,
 * exitParameterContext or visitParameterContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ParameterContext extends SqlContext {
	public ParameterContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_parameter);
	}

	void enter(ParseListener listener) {
		listener.enterParameterContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitParameterContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitParameterContext(this);
	}
}
