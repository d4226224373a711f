/*
 * Wraps the parse node of one top-level statement and reports its character offsets, its line, and
 * whether it ends with a terminator. The line comes from the statement's first token when the
 * object is built and can be replaced with setLine. The offsets are always read from the qualified
 * operand rule.
 */
package t3.utils.query.parse;

import org.pmw.tinylog.Logger;

import utils.grammar.tree.CharInput;
import utils.grammar.tree.ExpressionContext;
import utils.grammar.tree.ExpressionListContext;
import utils.grammar.tree.InnerExpressionContext;
import utils.grammar.tree.OperandContext;
import utils.grammar.tree.QualifiedContext;
import utils.grammar.tree.TerminatorContext;
import utils.grammar.tree.WrappedExpressionContext;

/**
 * Contains, the shell statement and its line in the text.
 */
public class StatementInfo {

    private int line;
    private final OperandContext statement;

    public StatementInfo(OperandContext statement) {
        this.statement = statement;
        line = statement.getStart().getLine();
    }

    public OperandContext getStatement() {
        return statement;
    }

    public int getStartOffset() {
        return statement.getOperandRule().getStart().getStartIndex();
    }

    public int getEndOffset() {
        // A rule with no stop token is treated as empty, so it ends where it starts.
        if ( statement.getOperandRule().getStop() == null) {
            return getStartOffset();
        }
        int startOffset = getStartOffset();
        // getStopIndex is inclusive, so adding one gives an exclusive end. A statement covering
        // characters 4 to 9 returns 10.
        int endOffset = statement.getOperandRule().getStop().getStopIndex() + 1;
        if ( endOffset < startOffset) {
            Logger.error(String.format(
                "The end offset (%d) of the statement (%s) is smaller than the start offset (%d).",
                endOffset, statement.getText(), startOffset));
        }
        // Clamping keeps the end from falling before the start, even after the mismatch has been
        // logged.
        return Math.max(startOffset, endOffset);
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public boolean hasTrailingClause() {
        QualifiedContext qc = statement.getOperandRule();
        TerminatorContext terminator = qc.getTerminator();
        // for statements starting with the function keyword the terminator is looked up in the inner expression
        if ( qc.getStart().getType() == CharInput.Function) {
            ExpressionContext ec = qc.getExpression();
            if ( ec == null) return terminator != null;
            ExpressionListContext expressionList = ec.getExpressionList();
            if ( expressionList == null) return terminator != null;
            WrappedExpressionContext wec = expressionList.getRuleContext( WrappedExpressionContext.class, 0);
            if ( wec == null) return terminator != null;
            InnerExpressionContext iec = wec.getRuleContext( InnerExpressionContext.class, 0);
            if ( iec == null) return terminator != null;
            TerminatorContext innerTerminator = iec.getTerminator();
            return innerTerminator != null;
        }
        return terminator != null;
    }
}
