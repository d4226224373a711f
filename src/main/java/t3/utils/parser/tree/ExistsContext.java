/*
 * Creates a SqlContext carrying SqlParser.RULE_exists and dispatches enter, exit and visit to the
 * listener and visitor methods named for this class, returning the visitor's value.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ExistsContext extends SqlContext {
	public ExistsContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_exists);
	}

	void enter(ParseListener listener) {
		listener.enterExistsContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitExistsContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitExistsContext(this);
	}
}
