/*
 * Parse tree node for SqlParser.RULE_tableReference: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterTableReferenceContext,
 * exitTableReferenceContext or visitTableReferenceContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class TableReferenceContext extends SqlContext {
	public TableReferenceContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_tableReference);
	}

	void enter(ParseListener listener) {
		listener.enterTableReferenceContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitTableReferenceContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitTableReferenceContext(this);
	}
}
