/*
 * Passes parent, invoking state and SqlParser.RULE_fieldList to SqlContext, and hands enter, exit
 * and visit to enterFieldList, exitFieldList and visitFieldList.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class FieldList extends SqlContext {
	public FieldList(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_fieldList);
	}

	void enter(ParseListener listener) {
		listener.enterFieldList(this);
	}

	void exit(ParseListener listener) {
		listener.exitFieldList(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitFieldList(this);
	}
}
