/*
 * Parse tree node for SqlParser.RULE_withRoot: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterWithRoot, exitWithRoot or
 * visitWithRoot.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class WithRoot extends SqlContext {
	public WithRoot(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_withRoot);
	}

	void enter(ParseListener listener) {
		listener.enterWithRoot(this);
	}

	void exit(ParseListener listener) {
		listener.exitWithRoot(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWithRoot(this);
	}
}
