/*
 * Tags the node with SqlParser.RULE_from through SqlContext, then forwards enter, exit and visit
 * to the listener and visitor methods named for this class.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FromContext extends SqlContext {
	public FromContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_from);
	}

	void enter(ParseListener listener) {
		listener.enterFromContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitFromContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFromContext(this);
	}
}
