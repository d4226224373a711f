package t3.utils.query.parse;

import java.util.List;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ErrorNode;

import t3.utils.parsing.common.SyntaxErrorInfo;
import utils.grammar.tree.BaseListener;

/**
 * Adds an error for each token the parser skipped while recovering, unless an error was already
 * reported at that place.
 */
class TreeErrorCollector extends BaseListener {

    final List errors;

    TreeErrorCollector(List errors) {
        super();
        this.errors = errors;
    }

    @Override
    public void visitErrorNode(ErrorNode node) {
        Token token = node.getSymbol();
        int line = token.getLine() - 1;
        int column = token.getCharPositionInLine();
        for (SyntaxErrorInfo error : (List<SyntaxErrorInfo>) errors) {
            if (error.getLine() == line && error.getColumn() == column) {
                return;
            }
        }
        errors.add(new SyntaxErrorInfo(line, column, Math.max(1, token.getText().length()), "unexpected input '" + token.getText() + "'"));
    }
}
