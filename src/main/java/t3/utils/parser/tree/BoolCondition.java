/*
 * Creates a SqlContext carrying SqlParser.RULE_boolCondition, then dispatches enter, exit and
 * visit to enterBoolCondition, exitBoolCondition and visitBoolCondition, passing itself to each.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class BoolCondition extends SqlContext {
	public BoolCondition(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_boolCondition);
	}

	void enter(ParseListener listener) {
		listener.enterBoolCondition(this);
	}

	void exit(ParseListener listener) {
		listener.exitBoolCondition(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitBoolCondition(this);
	}
}
