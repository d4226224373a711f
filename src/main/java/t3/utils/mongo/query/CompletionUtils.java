package t3.utils.mongo.query;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

import utils.grammar.tree.CharInput;

/** Token and context lookups by text offset; a cursor at position sits left of the character there. */
class CompletionUtils {

    /** The token, hidden or not, that holds the character at offset; null if none does. */
    static Token tokenAt(ParserRuleContext source, CommonTokenStream tokens, int offset) {
        for (Token token : tokens.getTokens()) {
            if (token.getStartIndex() <= offset && offset <= token.getStopIndex()) {
                return token;
            }
        }
        return null;
    }

    static Token previousToken(CommonTokenStream tokens, Token token) {
        int index = token.getTokenIndex();
        return index > 0 ? tokens.get(index - 1) : null;
    }

    /** The innermost context holding the (closest, in that mode) visible token left of the cursor, else source. */
    static ParserRuleContext contextAt(ParserRuleContext source, CommonTokenStream tokens, int position, PositionMode mode) {
        Token found = null;
        for (Token token : tokens.getTokens()) {
            if (token.getChannel() != Token.DEFAULT_CHANNEL || token.getType() == Token.EOF || token.getStartIndex() >= position) {
                continue;
            }
            if (mode == PositionMode.ClosestToTheLeft || token.getStopIndex() >= position - 1) {
                found = token;
            }
        }
        ParserRuleContext context = found != null ? contextOf(source, found) : null;
        return context != null ? context : source;
    }

    /** The innermost context below context that has the token as a direct child; null if none. */
    static ParserRuleContext contextOf(ParserRuleContext context, Token token) {
        if (context.children == null) {
            return null;
        }
        for (ParseTree child : context.children) {
            if (child instanceof TerminalNode && ((TerminalNode) child).getSymbol() == token) {
                return context;
            }
            if (child instanceof ParserRuleContext) {
                ParserRuleContext found = contextOf((ParserRuleContext) child, token);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The closest context of the given type around the token, searched from context down. */
    static ParserRuleContext ancestorOf(ParserRuleContext context, Token token, Class<? extends ParserRuleContext> type) {
        ParserRuleContext found = contextOf(context, token);
        while (found != null && !type.isInstance(found)) {
            found = found.getParent();
        }
        return found;
    }

    static ParserRuleContext previousContext(ParserRuleContext context) {
        return context.getParent();
    }

    static Token startTokenOf(ParserRuleContext context) {
        return context.getStart();
    }

    static int startOf(Token token) {
        return token.getStartIndex();
    }

    /** The offset just past the token. */
    static int endOf(Token token) {
        return token.getStopIndex() + 1;
    }

    /** Where the part of the token left of the cursor starts. */
    static int tokenStart(Token token, int position) {
        return Math.min(token.getStartIndex(), position);
    }

    /** The text of the token left of the cursor. */
    static String textOf(Token token, int position) {
        String text = token.getText();
        return text.substring(0, Math.max(0, Math.min(text.length(), position - token.getStartIndex())));
    }

    /** Whether no line break lies between the token and the cursor. */
    static boolean touchesCursor(Token token, int position, CommonTokenStream tokens) {
        for (int i = token.getTokenIndex() + 1; i < tokens.size() && tokens.get(i).getStartIndex() < position; i++) {
            String text = tokens.get(i).getText();
            if (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether the cursor is within the token, with part of it right of the cursor. */
    static boolean isInsideToken(CommonTokenStream tokens, Token token, int position) {
        return token != null && token.getStartIndex() < position && position <= token.getStopIndex();
    }

    /** Whether the cursor is in code or in a string literal, and in which. */
    static TokenState stateOf(CommonTokenStream tokens, Token token, int position) {
        if (token == null || position > token.getStopIndex() && token.getType() != CharInput.UnterminatedStringLiteral) {
            return TokenState.Code;
        }
        boolean single = token.getText().startsWith("'");
        if (token.getType() == CharInput.StringLiteral) {
            return single ? TokenState.TerminatedSingleQuoteStringLiteral : TokenState.TerminatedDoubleQuoteStringLiteral;
        }
        if (token.getType() == CharInput.UnterminatedStringLiteral) {
            return single ? TokenState.UnterminatedSingleQuoteStringLiteral : TokenState.UnterminatedDoubleQuoteStringLiteral;
        }
        return TokenState.Code;
    }
}
