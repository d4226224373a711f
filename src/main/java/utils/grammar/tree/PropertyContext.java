/*
 * Property rule node; the no-argument constructor serves SimpleNameContext and SpreadArgContext,
 * which fill themselves by copyFrom.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

public class PropertyContext extends RuleNode {

    public PropertyContext() {
    }

    public PropertyContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
}
