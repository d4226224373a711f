package t3.utils.query.parse;

import java.util.List;

import utils.grammar.tree.BaseListener;
import utils.grammar.tree.OperandContext;

/**
 * Collects the top-level statements, i.e., the <code>operand</code>
 * contexts that are not nested inside another <code>operand</code>.
 */
class StatementCollector extends BaseListener {

    /**
     * Counts how deeply the walk is nested in operand contexts. Only depth 1 is recorded, so inner
     * operands are skipped.
     */
    private int depth = 0;
    final List nodes;

    StatementCollector(List nodes) {
        super();
        this.nodes = nodes;
    }

    @Override
    public void enterOperandContext(OperandContext ctx) {
        depth++;
        if ( depth == 1) {
            // add only the top level nodes
            nodes.add( new StatementInfo(ctx));
        }
    }

    @Override
    public void exitOperandContext(OperandContext ctx) {
        depth--;
    }
}
