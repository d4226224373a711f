package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class JoinConditionContext extends SqlContext {
	public JoinConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 25);
	}

	void enter(ParseListener listener) {
		listener.enterJoinConditionContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitJoinConditionContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitJoinConditionContext(this);
	}
}
