/*
 * Rule node whose getRuleIndex looks up "null" in ShellGrammar.ruleNames.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class NullContext extends RuleNode {

    public NullContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
