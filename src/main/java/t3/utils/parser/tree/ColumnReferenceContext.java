/*
 * Creates a SqlContext carrying SqlParser.RULE_columnReference from a parent and invoking state,
 * and dispatches enter, exit and visit to this class's own listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ColumnReferenceContext extends SqlContext {
	public ColumnReferenceContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_columnReference);
	}

	void enter(ParseListener listener) {
		listener.enterColumnReferenceContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitColumnReferenceContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitColumnReferenceContext(this);
	}
}
