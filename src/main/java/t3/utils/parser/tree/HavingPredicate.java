package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class HavingPredicate extends SqlContext {
	public HavingPredicate(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 29);
	}

	void enter(ParseListener listener) {
		listener.enterHavingPredicate(this);
	}

	void exit(ParseListener listener) {
		listener.exitHavingPredicate(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitHavingPredicate(this);
	}
}
