package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class JoinContext extends SqlContext {
	public JoinContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 24);
	}

	void enter(ParseListener listener) {
		listener.enterJoinContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitJoinContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitJoinContext(this);
	}
}
