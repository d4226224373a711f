/*
 * Creates a SqlContext carrying SqlParser.RULE_argument from a parent and invoking state, then
 * routes enter, exit and visit to the ParseListener and ParseVisitor methods for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ArgumentContext extends SqlContext {
	public ArgumentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_argument);
	}

	void enter(ParseListener listener) {
		listener.enterArgumentContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitArgumentContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitArgumentContext(this);
	}
}
