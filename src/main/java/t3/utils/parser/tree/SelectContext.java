/*
 * Parse tree node for SqlParser.RULE_select: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterSelectContext, exitSelectContext or
 * visitSelectContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class SelectContext extends SqlContext {
	public SelectContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_select);
	}

	void enter(ParseListener listener) {
		listener.enterSelectContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitSelectContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitSelectContext(this);
	}
}
