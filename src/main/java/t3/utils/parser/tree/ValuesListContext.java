package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ValuesListContext extends SqlContext {
	public ValuesListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, 53);
	}

	void enter(ParseListener listener) {
		listener.enterValuesListContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitValuesListContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitValuesListContext(this);
	}
}
