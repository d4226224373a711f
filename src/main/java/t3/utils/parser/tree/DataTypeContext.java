/*
 * Builds a SqlContext tagged with SqlParser.RULE_dataType and routes enter, exit and visit to this
 * class's own listener and visitor methods, returning whatever the visitor returns.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class DataTypeContext extends SqlContext {
	public DataTypeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_dataType);
	}

	void enter(ParseListener listener) {
		listener.enterDataTypeContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitDataTypeContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitDataTypeContext(this);
	}
}
