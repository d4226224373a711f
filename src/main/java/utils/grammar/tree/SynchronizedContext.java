/*
 * Rule node whose getRuleIndex looks up "synchronized" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class SynchronizedContext extends RuleNode {

    public SynchronizedContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
