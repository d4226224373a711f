package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class WhereContext extends SqlContext {
	public WhereContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 44);
	}

	void enter(ParseListener listener) {
		listener.enterWhereContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitWhereContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitWhereContext(this);
	}
}
