package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ModifiedComparison extends SqlContext {
	public ModifiedComparison(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 48);
	}

	void enter(ParseListener listener) {
		listener.enterModifiedComparison(this);
	}

	void exit(ParseListener listener) {
		listener.exitModifiedComparison(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitModifiedComparison(this);
	}
}
