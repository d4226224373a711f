/*
 * Creates a SqlContext carrying SqlParser.RULE_identifier from a parent and invoking state, and
 * dispatches enter, exit and visit to the listener and visitor methods named for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class IdentifierContext extends SqlContext {
	public IdentifierContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_identifier);
	}

	void enter(ParseListener listener) {
		listener.enterIdentifierContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitIdentifierContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitIdentifierContext(this);
	}
}
