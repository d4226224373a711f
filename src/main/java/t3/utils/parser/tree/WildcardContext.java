/*
 * Parse tree node for SqlParser.RULE_wildcard: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterWildcardContext, exitWildcardContext
 * or visitWildcardContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class WildcardContext extends SqlContext {
	public WildcardContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_wildcard);
	}

	void enter(ParseListener listener) {
		listener.enterWildcardContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitWildcardContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWildcardContext(this);
	}
}
