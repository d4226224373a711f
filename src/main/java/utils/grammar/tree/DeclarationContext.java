/*
 * Labeled alternative built from a DeclBaseContext, with typed getters over its direct children.
 * These cover For, OpenParen, CloseParen and SemiColon tokens, a QualifiedContext,
 * ExpressionListContext children and a BlockContext body. Listener and visitor calls route to the
 * Declaration hooks of RuleListener and RuleVisitor.
 */
package utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class DeclarationContext extends DeclBaseContext
{
    // Labeled alternative: takes over the state of the generic context
    public DeclarationContext(DeclBaseContext ctx) {
        // copyFrom takes ctx's parent link, invoking state, start and stop tokens and any
        // error-node children. Other children are not copied, so the getters below only find
        // children attached to this node itself.
        copyFrom(ctx);
    }
    public TerminalNode getKeywordToken() {
        // Looks up CharInput.For at index 0, so only the first For child is reachable, and null
        // comes back when there is none.
        return this.getToken(CharInput.For, 0);
    }
    public TerminalNode getOpenParen() {
        return this.getToken(CharInput.OpenParen, 0);
    }
    public List<TerminalNode> getSemiColonTokens() {
        // Returns an empty list when no SemiColon token is a direct child.
        return this.getTokens(CharInput.SemiColon);
    }
    public TerminalNode getSemiColon(final int i) {
        // Returns null when i is past the last SemiColon token.
        return this.getToken(CharInput.SemiColon, i);
    }
    public TerminalNode getCloseParen() {
        return this.getToken(CharInput.CloseParen, 0);
    }
    public QualifiedContext getQualified() {
        return this.getRuleContext(QualifiedContext.class, 0);
    }
    public List<ExpressionListContext> getParams() {
        return this.getRuleContexts(ExpressionListContext.class);
    }
    public ExpressionListContext getParam(final int i) {
        return this.getRuleContext(ExpressionListContext.class, i);
    }
    public BlockContext getBody() {
        return this.getRuleContext(BlockContext.class, 0);
    }
    @Override
    public void enterRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).enterDeclarationContext(this);
        }
    }
    @Override
    public void exitRule(final ParseTreeListener listener) {
        if (listener instanceof RuleListener) {
            ((RuleListener)listener).exitDeclarationContext(this);
        }
    }
    @Override
    public <T> T accept(final ParseTreeVisitor<? extends T> visitor) {
        // Any visitor other than a RuleVisitor falls back to visitChildren, so the children are
        // still visited in order, just without a declaration-specific callback.
        if (visitor instanceof RuleVisitor) {
            return ((RuleVisitor<T>)visitor).visitDeclarationContext(this);
        }
        return visitor.visitChildren(this);
    }
}
