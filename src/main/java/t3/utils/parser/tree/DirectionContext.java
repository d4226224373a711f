/*
 * Creates a SqlContext carrying SqlParser.RULE_direction from a parent and invoking state, and
 * dispatches enter, exit and visit to the listener and visitor methods named for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class DirectionContext extends SqlContext {
	public DirectionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_direction);
	}

	void enter(ParseListener listener) {
		listener.enterDirectionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDirectionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDirectionContext(this);
	}
}
