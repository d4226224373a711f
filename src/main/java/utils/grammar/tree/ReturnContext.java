/*
 * Rule node whose getRuleIndex looks up "return" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ReturnContext extends RuleNode {

    public ReturnContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
