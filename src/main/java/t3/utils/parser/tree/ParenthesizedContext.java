package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ParenthesizedContext extends SqlContext {
	public ParenthesizedContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 67);
	}

	void enter(ParseListener listener) {
		listener.enterParenthesizedContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitParenthesizedContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitParenthesizedContext(this);
	}
}
