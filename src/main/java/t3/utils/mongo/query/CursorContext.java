/*
 * Snapshots where the cursor sits in a parsed query and derives completion targets from that
 * snapshot. create builds it by finding the enclosing parser context, taking the token at position
 * - 1, and asking CompletionUtils for that token's lexical state and whether the cursor is inside
 * it. getCompletionNode first runs isApplicable, then picks a node from the context, the token or
 * the string text according to the state. getPrecedingToken looks for a qualified name separated
 * from the cursor token by whitespace. getCallSite walks tokens leftwards across contexts to find
 * the enclosing call or index access and the argument index.
 */
package t3.utils.mongo.query;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.Interval;
import org.antlr.v4.runtime.tree.ParseTree;
import org.apache.commons.lang3.StringUtils;

import utils.grammar.tree.ArgumentContext;
import utils.grammar.tree.CharInput;
import utils.grammar.tree.ClauseContext;
import utils.grammar.tree.IdentifierContext;
import utils.grammar.tree.IndexAccessContext;
import utils.grammar.tree.IndexContext;
import utils.grammar.tree.ListRuleContext;
import utils.grammar.tree.MapContext;
import utils.grammar.tree.ParseNode;
import utils.grammar.tree.ParseSource;
import utils.grammar.tree.PropertyContext;
import utils.grammar.tree.QualifiedContext;
import utils.grammar.tree.RootContext;

public class CursorContext {

    private TokenState kind;
    private ParserRuleContext context;
    private CommonTokenStream tokens;
    private Token token;
    /**
     * Package-private, unlike the other fields; set once in create from isInsideToken.
     */
    boolean inside;
    /**
     * Cursor offset; the token field was looked up at position - 1, the character before it, while
     * the context was found at position itself.
     */
    private int position;

    private CursorContext(TokenState kind, boolean inside, ParserRuleContext context, CommonTokenStream tokens, Token token, int position) {
        this.kind = kind;
        this.inside = inside;
        this.context = context;
        this.tokens = tokens;
        this.token = token;
        this.position = position;
    }

    public TokenState getKind() {
        return kind;
    }

    public boolean isInside() {
        return inside;
    }

    public ParserRuleContext getContext() {
        return context;
    }

    public CommonTokenStream getTokens() {
        return tokens;
    }

    public Token getToken() {
        return token;
    }

    public int getPosition() {
        return position;
    }

    public CompletionNode getCompletionNode() {
        // A snapshot that fails isApplicable yields null, so callers must expect no node.
        if (!isApplicable()) {
            return null;
        }

        // Fallback for any other token state, or when the branch below has no token: an unnamed
        // NamedContext at the cursor.
        CompletionNode result = NamedContext.ofPosition(position);
        if (kind == TokenState.Code) {
            CompletionNode node = CompletionNode.forContext(context, position);
            if (node != null) {
                // Got a valid context, use it.
                result = node;
            } else if (token != null) {
                // Not within a completable context, fall back to the token.
                result = CompletionNode.forToken(tokens, token, position);
            }
        } else if (kind == TokenState.TerminatedDoubleQuoteStringLiteral
            || kind == TokenState.TerminatedSingleQuoteStringLiteral) {
            // Terminated string literal.
            if (token != null) {
                // If textOf yields "ab, substring(1) gives ab; for an empty text Math.min(1, 0) is
                // 0, so substring does not throw.
                String text = CompletionUtils.textOf(token, position);
                // Remove the leading quote.
                result = CompletionNode.forText(text.substring(Math.min(1, text.length())), CompletionUtils.tokenStart(token, position), position);
            }
        } else if (kind == TokenState.UnterminatedSingleQuoteStringLiteral
            || kind == TokenState.UnterminatedDoubleQuoteStringLiteral) {
            // Not terminated, use the token itself.
            if (token != null) {
                result = CompletionNode.forToken(tokens, token, position);
            }
        }
        return result;
    }

    /**
     * Returns the token just before a WhiteSpaces token that precedes the cursor token, but only when
     * that earlier token starts a QualifiedContext; otherwise null.
     */
    public Token getPrecedingToken() {
        Token token = null;
        if (this.token != null) {
            token = CompletionUtils.previousToken(tokens, this.token);

        }

        Token result = null;
        // index stays -1 for a null token, and the index > 0 test then short-circuits before
        // getType is called on it.
        int index = -1;
        if (token != null) {
            index = token.getTokenIndex();
        }
        if (index > 0 && token.getType() == CharInput.WhiteSpaces) {
            // For whitespace at stream index 5 the candidate is the token at index 4; index > 0
            // keeps index - 1 in range.
            Token previosToken = tokens.get(index - 1);
            ParserRuleContext context = this.context;
            // Climbs to the outermost context so ancestorOf is not limited to the subtree holding
            // the cursor.
            while (context.getParent() != null) {
                context = context.getParent();
            }
            QualifiedContext qualifiedContext = (QualifiedContext) CompletionUtils.ancestorOf(context, previosToken, QualifiedContext.class);
            // Reference comparison: the candidate must be the very token object that starts the
            // qualified context.
            if (qualifiedContext != null && qualifiedContext.getStart() == previosToken) {
                result = previosToken;
            }
        }
        return result;
    }


    // Opening bracket token type -> matching closing bracket token type.
    private final static Map closerByOpener = new HashMap<>();
    /**
     * Maps each opener plus Colon and Comma to a BracketKind; getCallSite uses it to turn the
     * leftover token types into the result's stack.
     */
    private final static Map bracketByType;
    static {
        closerByOpener.put(CharInput.OpenBrace, CharInput.CloseBrace);
        closerByOpener.put(CharInput.OpenBracket, CharInput.CloseBracket);
        closerByOpener.put(CharInput.OpenParen, CharInput.CloseParen);

        bracketByType = new HashMap<>();
        bracketByType.put(CharInput.OpenBrace, BracketKind.Brace);
        bracketByType.put(CharInput.OpenBracket, BracketKind.Bracket);
        bracketByType.put(CharInput.OpenParen, BracketKind.Parenthesis);
        bracketByType.put(CharInput.Colon, BracketKind.Colon);
        bracketByType.put(CharInput.Comma, BracketKind.Comma);
    }


    /**
     * Scans tokens leftwards from the cursor, context by context, for the nearest unclosed
     * parenthesis or bracket preceded by an Identifier token. Returns null when no such call or index
     * access is found.
     */
    public CallSite getCallSite() {
        Token bracket = null;
        CallKind callKind = null;
        // Token types seen so far, leftmost first. A matched pair is removed as soon as its opener
        // is seen, so what remains are unclosed openers, separators and closers not yet matched.
        List<Integer> brackets = new LinkedList<>();
        Token currentToken = null;
        ParserRuleContext context = this.context;
        // Last scanned token whose text is neither blank nor a newline, so whitespace between an
        // identifier and its bracket, as in f (x, still counts as a call.
        Token lastToken = null;
        while (context != null && bracket == null) {
            // Each pass scans a context leftwards from its stop token, capped at the cursor token.
            // Once any token has been scanned, the next pass resumes just left of it instead.
            int endIndex = context.getStop().getTokenIndex();
            int startIndex = context.getStart().getTokenIndex();
            if (this.token != null && endIndex > this.token.getTokenIndex()) {
                endIndex = this.token.getTokenIndex();
            }
            if (currentToken != null) {
                endIndex = currentToken.getTokenIndex() - 1;
            }
            for (int tokenIndex = endIndex; tokenIndex >= startIndex; --tokenIndex ) {
                Token token = tokens.get(tokenIndex);
                int type = token.getType();
                if (closerByOpener.keySet().contains(type)) {
                    brackets.add(0, type);
                    // Finding the matching closer drops the opener, everything inside and the
                    // closer: [(, ), ,] becomes [,].
                    int pos = brackets.indexOf(closerByOpener.get(type));
                    if (pos >= 0) {
                        brackets = brackets.subList(pos + 1, brackets.size());
                    }
                } else if (closerByOpener.values().contains(type)) {
                    brackets.add(0, type);
                } else if (CharInput.Comma == type) {
                    brackets.add(0, type);
                } else if (CharInput.Colon == type) {
                    brackets.add(0, type);
                } else if (CharInput.Identifier == type && lastToken != null) {
                    int lastFnType = lastToken.getType();
                    // An identifier directly left of an unclosed ( is a function call, and one
                    // left of an unclosed [ is an index access; either ends the scan.
                    if (!brackets.isEmpty() && brackets.get(0) == lastFnType) {
                        if (lastFnType == CharInput.OpenParen) {
                            callKind = CallKind.FunctionCall;
                            bracket = token;
                            break;
                        } else if (lastFnType == CharInput.OpenBracket) {
                            callKind = CallKind.IndexAccess;
                            bracket = token;
                            break;
                        }
                    }
                }
                currentToken = token;
                String text = currentToken.getText();
                if (!"\n".equals(text) && !"\r".equals(text) && StringUtils.isNotBlank(text)) {
                    lastToken = currentToken;
                }
            }
            if (bracket == null) {
                // No call was found here, so the search continues in the preceding context;
                // reaching null ends it with no result.
                context = CompletionUtils.previousContext(context);
            }
        }

        CallSite result = null;
        // context is non-null on exit exactly when a bracket identifier was found, so this tests
        // for success.
        if (context != null) {
            ParserRuleContext exactContext = CompletionUtils.contextOf(context, bracket);
            CompletionNode completionNode = CompletionNode.forContext(exactContext, Integer.MAX_VALUE);
            int index = 0;
            // Counts the commas right after the opener. Tracing f(a, g(b), with the cursor at the
            // end: g(b) is removed, leaving [(, ,, ,], so index is 2 and the stack is [Comma,
            // Comma].
            for (int i = 1; i < brackets.size() && brackets.get(i) == CharInput.Comma; ++i) {
                ++index;
            }
            // skip(1) drops the opener itself before mapping types through bracketByType.
            List<BracketKind> stack = (List) brackets.stream().skip(1).map(bracketByType::get).collect(Collectors.toList());
            result = new CallSite(callKind, completionNode, index, stack);
        }
        return result;
    }

    /**
     * Later checks overwrite result rather than combining with it, so their order decides the
     * outcome. ArgumentContext is never applicable.
     */
    private boolean isApplicable() {
        boolean result = true;
        // offset is the end of the context's first token. A start token ending at 10 takes the
        // first branch with the cursor at 12, but not at 11.
        Token startToken = CompletionUtils.startTokenOf(this.context);
        int offset = CompletionUtils.endOf(startToken);
        if (position - offset > 1) { // cursor is outside of context end bound
            // Beyond that bound only the root context, or a start token that touchesCursor, stays
            // applicable.
            result = context instanceof RootContext || CompletionUtils.touchesCursor(startToken, position, tokens);
        } else if (context instanceof ListRuleContext) {
            // CloseParen is the Parenthesis closer in closerByOpener. A context starting with it
            // applies only while the cursor is at or before its end.
            if (startToken.getType() == CharInput.CloseParen) {
                result = offset >= position;
            }
        }

        // CloseBracket and CloseBrace are the Bracket and Brace closers in closerByOpener. A context
        // starting with one applies only while the cursor is at or before its end.
        if (context instanceof IndexAccessContext) {
            // An IndexAccessContext not starting with CloseBracket becomes applicable here even
            // when the first branch said no.
            result = startToken.getType() != CharInput.CloseBracket || offset >= position;
        }

        if (context instanceof MapContext) {
            result = startToken.getType() != CharInput.CloseBracket || offset >= position;
        } else if (context instanceof PropertyContext) {
            result = startToken.getType() != CharInput.CloseBrace || offset >= position;
        } else if (context instanceof ArgumentContext) {
            result = false;
        } else if (context instanceof IndexContext) {
            // Applicable only inside the first child's span, one character past its end included:
            // if startOf gives 4 and endOf gives 7, positions 4 to 8 qualify.
            Interval i = ((IndexContext) context).children.get(0).getSourceInterval();
            Token firstToken = tokens.get(i.a);
            Token endToken = tokens.get(i.b);
            result = position >= CompletionUtils.startOf(firstToken) && position <= CompletionUtils.endOf(endToken) + 1;
        } else if (context instanceof ClauseContext) {
            ClauseContext clauseContext = (ClauseContext) context;
            if (clauseContext.getBody().getSubject() != null) { // subject can be absent
                Interval i = firstChild(clauseContext.getBody().getSubject()).getSourceInterval();
                Token firstToken = tokens.get(i.a);
                Token endToken = tokens.get(i.b);
                // The inverse of the IndexContext test: with the same 4 and 7, positions 4 to 8
                // make the clause not applicable.
                result = position < CompletionUtils.startOf(firstToken) || position > CompletionUtils.endOf(endToken) + 1;
            }
        }

        // For a StringLiteral token the cursor must not be past the token's end.
        if (result && token != null && token.getType() == CharInput.StringLiteral) {
            int end = CompletionUtils.endOf(token);
            // With end 9, position 9 passes and 10 fails; this only narrows a result that is
            // already true.
            result = position - end < 1;
        }
        return result;
    }

    public static CursorContext create(ParseSource source, CommonTokenStream tokens, int position) {
        ParserRuleContext context = findContext(source, tokens, position);
        Token token = CompletionUtils.tokenAt(source, tokens, position - 1);
        TokenState kind = CompletionUtils.stateOf(tokens, token, position);
        boolean inside = CompletionUtils.isInsideToken(tokens, token, position);
        return new CursorContext(kind, inside, context, tokens, token, position);
    }

    private static ParserRuleContext findContext(ParseSource source, CommonTokenStream tokens, int position) {
        // An IdentifierContext found at the exact position is kept; any other exact match is
        // dropped and the closest context to the left is used.
        ParserRuleContext exactTokenContext = CompletionUtils.contextAt(source, tokens, position, PositionMode.ExactPosition);
        ParserRuleContext exactContext = null;
        if (exactTokenContext instanceof IdentifierContext) {
            exactContext = exactTokenContext;
        } else {
            exactContext = CompletionUtils.contextAt(source, tokens, position, PositionMode.ClosestToTheLeft);
        }
        return exactContext;
    }

    /**
     * Returns null for a null node rather than calling getChild on it.
     */
    private static ParseTree firstChild(ParseNode node) {
        return node != null ? node.getChild(0) : null;
    }
}
