/*
 * Rule node whose getRuleIndex looks up "throw" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ThrowContext extends RuleNode {

    public ThrowContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
