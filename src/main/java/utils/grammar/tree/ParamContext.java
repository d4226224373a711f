/*
 * Rule node whose getRuleIndex looks up "param" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ParamContext extends RuleNode {

    public ParamContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
