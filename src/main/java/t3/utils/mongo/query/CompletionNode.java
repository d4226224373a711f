/*
 * Builds the name being completed at a cursor, together with the chain of names it hangs off, from
 * either a parse context or a lexer token. forContext unwraps a database name or member access to
 * its name part. It then builds the parent through forObject from the object left of the dot, and
 * trims the name to the part left of the cursor through forText. forObject turns calls, literal
 * indexes and plain names into parent nodes, passing an unbounded position so their whole text is
 * kept. forToken works from the lexer token alone.
 */
package t3.utils.mongo.query;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;

import app.utils.LiteralUtils;
import utils.grammar.tree.CallContext;
import utils.grammar.tree.CharInput;
import utils.grammar.tree.DbNameContext;
import utils.grammar.tree.ExpressionListContext;
import utils.grammar.tree.ExpressionNode;
import utils.grammar.tree.IdentifierContext;
import utils.grammar.tree.IndexAccessContext;
import utils.grammar.tree.LiteralContext;
import utils.grammar.tree.MemberAccessContext;
import utils.grammar.tree.NameContext;

/** The name being completed, from position, under what it is a member of: fi in db.orders.fi has parent orders. */
public class CompletionNode {

    private final String name;
    private final int position;
    private final CompletionNode parent;

    public CompletionNode(String name, int position, CompletionNode parent) {
        this.name = name;
        this.position = position;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public CompletionNode getParent() {
        return parent;
    }

    public boolean isValid() {
        return true;
    }

    /** The node of a name context, named by its part left of position; null for other contexts. */
    public static CompletionNode forContext(ParserRuleContext context, int position) {
        if (context instanceof DbNameContext) {
            context = ((DbNameContext) context).getIdentifier();
        } else if (context instanceof MemberAccessContext) {
            context = ((MemberAccessContext) context).getMemberName();
        }
        // After unwrapping, only identifiers and names yield a node; a literal or a call context,
        // for example, gives null here.
        if (!(context instanceof IdentifierContext || context instanceof NameContext)) {
            return null;
        }
        CompletionNode parent = null;
        // A parent exists only for the member side of an access: in db.orders.fi the name fi sits
        // in a member access whose object is db.orders, and forObject turns that object into the
        // parent chain ending in orders.
        if (context.getParent() instanceof MemberAccessContext) {
            parent = forObject(((MemberAccessContext) context.getParent()).getObject());
        }
        return forText(context.getText(), context.getStart().getStartIndex(), position, parent);
    }

    /** What a member is taken from: a name, a member, an indexed collection or a call result. */
    private static CompletionNode forObject(ExpressionNode object) {
        int start = object.getStart().getStartIndex();
        if (object instanceof CallContext) {
            CompletionNode callee = forObject(((CallContext) object).getCallee());
            // A call is named after its callee plus "()" and takes the callee's parent, so in
            // db.orders.find().x the parent of x is find(), whose parent is orders.
            return new NamedContext(callee.getName() + "()", start, callee.getParent());
        }
        if (object instanceof IndexAccessContext) {
            ExpressionListContext index = ((IndexAccessContext) object).getIndex();
            // Only an index whose first expression is a literal names the node, with the indexed
            // object as its parent; other indexes fall through to forContext below.
            if (index != null && index.get(0) instanceof LiteralContext) {
                String name = LiteralUtils.toName(LiteralUtils.parseLiteral(index.get(0).getText()));
                return new NamedContext(name, start, forObject(((IndexAccessContext) object).getObject()));
            }
        }
        CompletionNode node = forContext(object, Integer.MAX_VALUE);
        // Anything forContext cannot name still yields a node, so forObject never returns null and
        // the call case above can read the callee's name.
        return node != null ? node : new UnknownContext(start, null);
    }

    /** The node of the token at the cursor: a name, an unterminated string's text, else an empty name. */
    public static CompletionNode forToken(CommonTokenStream tokens, Token token, int position) {
        int type = token.getType();
        if (type == CharInput.UnterminatedStringLiteral) {
            // The opening quote is dropped from both the text and the start: for "ab with the
            // quote at 5 and the cursor at 8, the name is ab starting at 6.
            return forText(CompletionUtils.textOf(token, position).substring(1), token.getStartIndex() + 1, position);
        }
        if (type == CharInput.Identifier) {
            return forText(CompletionUtils.textOf(token, position), token.getStartIndex(), position);
        }
        return NamedContext.ofPosition(position);
    }

    public static CompletionNode forText(String text, int start, int position) {
        return forText(text, start, position, null);
    }

    private static CompletionNode forText(String text, int start, int position, CompletionNode parent) {
        // Keeps the first position - start characters, clamped to 0..length: for text find
        // starting at 10, a cursor at 12 gives fi, a cursor at 9 or before gives the empty name,
        // and a cursor at 14 or beyond gives find.
        return new NamedContext(text.substring(0, Math.max(0, Math.min(text.length(), position - start))), start, parent);
    }
}
