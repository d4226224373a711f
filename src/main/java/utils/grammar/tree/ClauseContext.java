/*
 * Rule node built from its parent and invoking state; getBody returns its first GuardContext
 * child, or null when there is none.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ClauseContext extends RuleNode {

    public ClauseContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }

    public GuardContext getBody() {
        return getRuleContext(GuardContext.class, 0);
    }
}
