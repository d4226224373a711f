package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class LessOrEqualContext extends SqlContext {
	public LessOrEqualContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 85);
	}

	void enter(ParseListener listener) {
		listener.enterLessOrEqualContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLessOrEqualContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLessOrEqualContext(this);
	}
}
