/*
 * Parse tree node for SqlParser.RULE_update: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterUpdateContext, exitUpdateContext or
 * visitUpdateContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class UpdateContext extends SqlContext {
	public UpdateContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_update);
	}

	void enter(ParseListener listener) {
		listener.enterUpdateContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitUpdateContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitUpdateContext(this);
	}
}
