/*
 * Rule node whose getRuleIndex looks up "number" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class NumberContext extends RuleNode {

    public NumberContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
