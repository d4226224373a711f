package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class SubqueryContext extends SqlContext {
	public SubqueryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 41);
	}

	void enter(ParseListener listener) {
		listener.enterSubqueryContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSubqueryContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSubqueryContext(this);
	}
}
