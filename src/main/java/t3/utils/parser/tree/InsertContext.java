/*
 * Creates a SqlContext carrying SqlParser.RULE_insert from a parent and invoking state, and
 * dispatches enter, exit and visit to the listener and visitor methods named for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class InsertContext extends SqlContext {
	public InsertContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_insert);
	}

	void enter(ParseListener listener) {
		listener.enterInsertContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitInsertContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitInsertContext(this);
	}
}
