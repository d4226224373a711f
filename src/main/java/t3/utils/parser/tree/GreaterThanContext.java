/*
 * Builds a SqlContext tagged with SqlParser.RULE_greaterThan and routes enter, exit and visit to
 * this class's matching listener and visitor methods, returning the visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class GreaterThanContext extends SqlContext {
	public GreaterThanContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_greaterThan);
	}

	void enter(ParseListener listener) {
		listener.enterGreaterThanContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitGreaterThanContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitGreaterThanContext(this);
	}
}
