/*
 * Parse tree node for SqlParser.RULE_namedWindow: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterNamedWindow, exitNamedWindow or
 * visitNamedWindow.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class NamedWindow extends SqlContext {
	public NamedWindow(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_namedWindow);
	}

	void enter(ParseListener listener) {
		listener.enterNamedWindow(this);
	}

	void exit(ParseListener listener) {
		listener.exitNamedWindow(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNamedWindow(this);
	}
}
