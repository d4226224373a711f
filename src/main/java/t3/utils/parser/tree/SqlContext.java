/*
 * Holds the dispatch shared by every node class in this package. Each subclass hands a fixed
 * SqlParser rule index to the constructor and implements enter, exit and visit, and the ANTLR
 * hooks below call these only after a type check.
 */
package t3.utils.parser.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * Base of the tree nodes that only dispatch to their own ParseListener and ParseVisitor methods.
 */
abstract class SqlContext extends ParserRuleContext {
	/**
	 * Set once in the constructor; getRuleIndex returns it.
	 */
	private final int ruleIndex;

	SqlContext(ParserRuleContext parent, int invokingState, int ruleIndex) {
		super(parent, invokingState);
		this.ruleIndex = ruleIndex;
	}

	abstract void enter(ParseListener listener);

	abstract void exit(ParseListener listener);

	abstract Object visit(ParseVisitor visitor);

	@Override
	public int getRuleIndex() {
		return ruleIndex;
	}

	/**
	 * A listener that is not a ParseListener gets no callback for this node.
	 */
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			enter((ParseListener) listener);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof ParseListener) {
			exit((ParseListener) listener);
		}
	}

	/**
	 * A visitor that is not a ParseVisitor still reaches the children through visitChildren.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof ParseVisitor) {
			return visit((ParseVisitor) visitor);
		} else {
			return visitor.visitChildren(this);
		}
	}
}
