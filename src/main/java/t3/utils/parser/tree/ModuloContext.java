/*
 * Parse tree node for SqlParser.RULE_modulo: SqlContext reports that rule index, and a
 * ParseListener or ParseVisitor reaching it is routed to enterModuloContext, exitModuloContext or
 * visitModuloContext.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parser.SqlParser;

public class ModuloContext extends SqlContext {
	public ModuloContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState, SqlParser.RULE_modulo);
	}

	void enter(ParseListener listener) {
		listener.enterModuloContext(this);
	}

	void exit(ParseListener listener) {
		listener.exitModuloContext(this);
	}

	Object visit(ParseVisitor visitor) {
		return visitor.visitModuloContext(this);
	}
}
