/*
 * Builds a SqlContext tagged with SqlParser.RULE_inValues and routes enter, exit and visit to the
 * ParseListener and ParseVisitor methods for this class, returning the visitor's result.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class InValuesContext extends SqlContext {
	public InValuesContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_inValues);
	}

	void enter(ParseListener listener) {
		listener.enterInValuesContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitInValuesContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitInValuesContext(this);
	}
}
