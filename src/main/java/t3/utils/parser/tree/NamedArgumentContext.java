/*
 * Parse tree node for SqlParser.RULE_namedArgument: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNamedArgumentContext,
 * exitNamedArgumentContext or visitNamedArgumentContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NamedArgumentContext extends SqlContext {
	public NamedArgumentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_namedArgument);
	}

	void enter(ParseListener listener) {
		listener.enterNamedArgumentContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitNamedArgumentContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNamedArgumentContext(this);
	}
}
