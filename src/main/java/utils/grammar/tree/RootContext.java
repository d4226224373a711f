/*
 * Rule node whose getRuleIndex looks up "root" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class RootContext extends RuleNode {

    public RootContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
