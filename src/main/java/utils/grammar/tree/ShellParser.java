/*
 * Runs ShellGrammar's parseSource rule and copies the resulting tree node by node into this
 * package's classes of the same names, so callers get those classes, with their reflective
 * callbacks and rule indexes, instead of the grammar's nested contexts. Start and stop tokens, the
 * recorded exception and child order carry over, and terminal nodes are moved into the new tree
 * rather than copied.
 */
package utils.grammar.tree;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNodeImpl;

/** Parses with ShellGrammar and rebuilds the tree from this package's contexts of the same names. */
public class ShellParser {

    private final ShellGrammar grammar;

    public ShellParser(TokenStream input) {
        grammar = new ShellGrammar(input);
        // Errors go only to the listeners added here.
        grammar.removeErrorListeners();
    }

    public void addErrorListener(ANTLRErrorListener listener) {
        grammar.addErrorListener(listener);
    }

    public ParseSource parseSource() {
        try {
            // The cast holds because the grammar's parseSource context maps to the ParseSource
            // class once its suffix is stripped.
            return (ParseSource) rebuild(grammar.parseSource(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ParserRuleContext rebuild(ParserRuleContext node, ParserRuleContext parent) throws ReflectiveOperationException {
        String name = node.getClass().getSimpleName();
        Class<?> type;
        try {
            type = Class.forName(ShellParser.class.getPackageName() + "." + name);
        } catch (ClassNotFoundException e) {
            // parseSource, expressionNode and parseNode are named without the Context suffix.
            type = Class.forName(ShellParser.class.getPackageName() + "." + name.substring(0, name.length() - "Context".length()));
        }
        ParserRuleContext copy = create(type, parent, node.invokingState);
        copy.start = node.start;
        copy.stop = node.stop;
        copy.exception = node.exception;
        if (node.children != null) {
            for (ParseTree child : node.children) {
                // Terminal and error nodes are reused and pointed at the copy; rule children are
                // rebuilt recursively with the copy as their parent, keeping child order.
                if (child instanceof TerminalNodeImpl) {
                    ((TerminalNodeImpl) child).setParent(copy);
                    copy.addAnyChild(child);
                } else {
                    copy.addAnyChild(rebuild((ParserRuleContext) child, copy));
                }
            }
        }
        return copy;
    }

    private static ParserRuleContext create(Class<?> type, ParserRuleContext parent, int invokingState) throws ReflectiveOperationException {
        try {
            return (ParserRuleContext) type.getConstructor(ParserRuleContext.class, int.class).newInstance(parent, invokingState);
        } catch (NoSuchMethodException e) {
            // A labelled alternative takes over a context of its rule.
            Class<?> base = type.getSuperclass();
            // Example: PackageContext has only a StatementContext constructor, so a
            // StatementContext is made with the parent and invoking state, then passed to new
            // PackageContext, whose copyFrom takes them over; rebuild then fills in tokens and
            // children.
            return (ParserRuleContext) type.getConstructor(base).newInstance(create(base, parent, invokingState));
        }
    }
}
