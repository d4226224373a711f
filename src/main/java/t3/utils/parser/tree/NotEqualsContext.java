/*
 * Parse tree node for SqlParser.RULE_notEquals: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNotEqualsContext,
 * exitNotEqualsContext or visitNotEqualsContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NotEqualsContext extends SqlContext {
	public NotEqualsContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_notEquals);
	}

	void enter(ParseListener listener) {
		listener.enterNotEqualsContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitNotEqualsContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNotEqualsContext(this);
	}
}
