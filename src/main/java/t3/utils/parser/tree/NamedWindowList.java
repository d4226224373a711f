package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class NamedWindowList extends SqlContext {
	public NamedWindowList(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 35);
	}

	void enter(ParseListener listener) {
		listener.enterNamedWindowList(this);
	}

	void exit(ParseListener listener) {
		listener.exitNamedWindowList(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitNamedWindowList(this);
	}
}
