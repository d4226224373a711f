/*
 * Creates a SqlContext carrying SqlParser.RULE_count from a parent and invoking state, and
 * dispatches enter, exit and visit to this class's matching listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CountContext extends SqlContext {
	public CountContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_count);
	}

	void enter(ParseListener listener) {
		listener.enterCountContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCountContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCountContext(this);
	}
}
