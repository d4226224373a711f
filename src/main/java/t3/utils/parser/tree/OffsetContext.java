/*
 * Parse tree node for SqlParser.RULE_offset: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterOffsetContext, exitOffsetContext or
 * visitOffsetContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class OffsetContext extends SqlContext {
	public OffsetContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_offset);
	}

	void enter(ParseListener listener) {
		listener.enterOffsetContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitOffsetContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitOffsetContext(this);
	}
}
