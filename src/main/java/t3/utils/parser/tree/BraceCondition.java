/*
 * Builds a SqlContext tagged with SqlParser.RULE_braceCondition and forwards enter, exit and visit
 * to enterBraceCondition, exitBraceCondition and visitBraceCondition, passing itself as the
 * argument.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class BraceCondition extends SqlContext {
	public BraceCondition(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_braceCondition);
	}

	void enter(ParseListener listener) {
		listener.enterBraceCondition(this);
	}

	void exit(ParseListener listener) {
		listener.exitBraceCondition(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBraceCondition(this);
	}
}
