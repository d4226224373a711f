/*
 * Parse-tree node for the itemList rule. It exposes its QualifiedContext children as an ordered
 * list or by index, and routes listener and visitor calls to the ItemList hooks of RuleListener
 * and RuleVisitor.
 */
package utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class ItemListContext extends ParserRuleContext
{
    public List<QualifiedContext> getEntries() {
        return this.getRuleContexts(QualifiedContext.class);
    }
    public QualifiedContext getEntry(final int i) {
        return this.getRuleContext(QualifiedContext.class, i);
    }
    /**
     * The parser passes the enclosing context and the ATN state number that invoked this rule, and
     * ParserRuleContext stores both.
     */
    public ItemListContext(final ParserRuleContext parent, final int invokingState) {
        super(parent, invokingState);
    }
    @Override
    public int getRuleIndex() {
        // getRuleIndex must match RULE_itemList so that rule-name lookups, such as toStringTree
        // with a parser, print this node under the right name.
        return ShellGrammar.RULE_itemList;
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterItemListContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitItemListContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitItemListContext(this);
        }
        return visitor.visitChildren(this);
    }
}
