/*
 * Tags the node with SqlParser.RULE_concatenation through SqlContext, then forwards enter, exit
 * and visit to the listener and visitor methods named for this class, returning the visitor's
 * result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ConcatenationContext extends SqlContext {
	public ConcatenationContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_concatenation);
	}

	void enter(ParseListener listener) {
		listener.enterConcatenationContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitConcatenationContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitConcatenationContext(this);
	}
}
