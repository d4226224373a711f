/*
 * Base of CatchContext and FinallyContext; its no-argument constructor is the one their copyFrom
 * constructors implicitly call.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class HandlerContext extends RuleNode {

    public HandlerContext() {
    }

    public HandlerContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
