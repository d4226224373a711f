/*
 * Base of DoContext and ForContext; its no-argument constructor is the one their copyFrom
 * constructors implicitly call before filling the node.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class DeclBaseContext extends RuleNode {

    public DeclBaseContext() {
    }

    public DeclBaseContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
