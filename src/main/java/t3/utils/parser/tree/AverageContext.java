/*
 * Passes SqlParser.RULE_average with the parent and invoking state to SqlContext, and dispatches
 * enter, exit and visit to this class's matching listener and visitor methods.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class AverageContext extends SqlContext {
	public AverageContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_average);
	}

	void enter(ParseListener listener) {
		listener.enterAverageContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitAverageContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitAverageContext(this);
	}
}
