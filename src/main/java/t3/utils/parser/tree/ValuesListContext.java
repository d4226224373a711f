/*
 * Parse tree node for SqlParser.RULE_valuesList: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterValuesListContext,
 * exitValuesListContext or visitValuesListContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ValuesListContext extends SqlContext {
	public ValuesListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_valuesList);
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
