package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class WindowNames extends SqlContext {
	public WindowNames(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 63);
	}

	void enter(ParseListener listener) {
		listener.enterWindowNames(this);
	}

	void exit(ParseListener listener) {
		listener.exitWindowNames(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWindowNames(this);
	}
}
