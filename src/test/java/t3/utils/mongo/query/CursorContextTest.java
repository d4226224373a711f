/*
 * Parses partial shell input and checks what CursorContext reports with the caret at the end: the
 * node being completed, the enclosing call with its callee chain, argument index and open
 * brackets, and the token before the caret.
 */
package t3.utils.mongo.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.antlr.v4.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

import utils.grammar.tree.ParseSource;
import utils.grammar.tree.ShellLexer;
import utils.grammar.tree.ShellParser;

class CursorContextTest {

    /**
     * Lexes in strict mode, parses, and places the caret at text.length(), the end of the input.
     */
    private static CursorContext at(String text) {
        CommonTokenStream tokens = new CommonTokenStream(new ShellLexer(text).setStrictMode(true).buildCharInput());
        ParseSource tree = new ShellParser(tokens).parseSource();
        return CursorContext.create(tree, tokens, text.length());
    }

    @Test
    void describesTheCallAtTheCaret() {
        CursorContext context = at("db.orders.find({status: ");
        CompletionNode node = context.getCompletionNode();
        assertEquals("", node.getName());
        // The input is 24 characters long, so the empty node sits right at the caret.
        assertEquals(24, node.getPosition());

        CallSite call = context.getCallSite();
        assertEquals(CallKind.FunctionCall, call.getKind());
        assertEquals("find", call.getCallee().getName());
        assertEquals("orders", call.getCallee().getParent().getName());
        assertEquals("db", call.getCallee().getParent().getParent().getName());
        assertEquals(0, call.getArgumentIndex());
        // Open brackets are listed from outermost to innermost: the brace of the filter, then the
        // colon after status.
        assertEquals(List.of(BracketKind.Brace, BracketKind.Colon), call.getBrackets());

        CallSite second = at("db.orders.find({}, {a: 1, b").getCallSite();
        // After the comma the caret is in the second argument, index 1.
        assertEquals(1, second.getArgumentIndex());

        CursorContext member = at("db.orders.fi");
        assertEquals("fi", member.getCompletionNode().getName());
        assertEquals("orders", member.getCompletionNode().getParent().getName());

        assertEquals("use", at("use te").getPrecedingToken().getText());
    }
}
