package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class LimitRangeContext extends SqlContext {
	public LimitRangeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 3);
	}

	void enter(ParseListener listener) {
		listener.enterLimitRangeContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitLimitRangeContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitLimitRangeContext(this);
	}
}
