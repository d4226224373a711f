/*
 * Tags the node with SqlParser.RULE_equals through SqlContext, then forwards enter, exit and visit
 * to this class's own ParseListener and ParseVisitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class EqualsContext extends SqlContext {
	public EqualsContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_equals);
	}

	void enter(ParseListener listener) {
		listener.enterEqualsContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitEqualsContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitEqualsContext(this);
	}
}
