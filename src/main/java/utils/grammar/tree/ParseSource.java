/*
 * Root returned by ShellParser.parseSource; getRuleIndex looks up "parseSource", nothing stripped.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ParseSource extends RuleNode {

    public ParseSource(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
