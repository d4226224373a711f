/*
 * Statement rule node; the no-argument constructor serves PackageContext, whose constructor fills
 * it by copyFrom.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class StatementContext extends RuleNode {

    public StatementContext() {
    }

    public StatementContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
