package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class QueryExpression extends SqlContext {
	public QueryExpression(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 23);
	}

	void enter(ParseListener listener) {
		listener.enterQueryExpression(this);
	}

	void exit(ParseListener listener) {
		listener.exitQueryExpression(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitQueryExpression(this);
	}
}
