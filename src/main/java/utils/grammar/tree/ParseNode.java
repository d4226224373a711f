/*
 * Rule node named without the Context suffix, so its rule name is "parseNode".
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class ParseNode extends RuleNode {

    public ParseNode(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
