package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class LikeContext extends SqlContext {
	public LikeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 75);
	}

	void enter(ParseListener listener) {
		listener.enterLikeContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLikeContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLikeContext(this);
	}
}
