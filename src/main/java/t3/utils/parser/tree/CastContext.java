/*
 * Builds a SqlContext tagged with SqlParser.RULE_cast and routes enter, exit and visit to this
 * class's matching listener and visitor methods, returning whatever the visitor returns.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class CastContext extends SqlContext {
	public CastContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_cast);
	}

	void enter(ParseListener listener) {
		listener.enterCastContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitCastContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitCastContext(this);
	}
}
