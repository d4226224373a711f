/*
 * Builds a SqlContext tagged with SqlParser.RULE_frameEnd and routes enter, exit and visit to
 * enterFrameEnd, exitFrameEnd and visitFrameEnd, passing itself.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FrameEnd extends SqlContext {
	public FrameEnd(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_frameEnd);
	}

	void enter(ParseListener listener) {
		listener.enterFrameEnd(this);
	}

	void exit(ParseListener listener) {
		listener.exitFrameEnd(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFrameEnd(this);
	}
}
