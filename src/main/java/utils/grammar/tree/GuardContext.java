/*
 * Rule node built from its parent and invoking state; getSubject returns its first ParseNode
 * child, or null when there is none.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class GuardContext extends RuleNode {

    public GuardContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public ParseNode getSubject() {
        return getRuleContext(ParseNode.class, 0);
    }
}
