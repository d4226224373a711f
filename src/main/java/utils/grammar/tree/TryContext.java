/*
 * Rule node whose getRuleIndex looks up "try" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class TryContext extends RuleNode {

    public TryContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
