/*
 * Parse tree node for SqlParser.RULE_windowNames: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterWindowNames, exitWindowNames or
 * visitWindowNames.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class WindowNames extends SqlContext {
	public WindowNames(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_windowNames);
	}

	void enter(ParseListener listener) {
		listener.enterWindowNames(this);
	}

	void exit(ParseListener listener) {
		listener.exitWindowNames(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWindowNames(this);
	}
}
