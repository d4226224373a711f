/*
 * Plan step for an index scan stage. Both the count and the index plan node use the stage's works,
 * and the node carries the key pattern instead of a filter. It reports that it does not fetch
 * documents.
 */
package t3.utils.explain.steps;

import t3.utils.query.PlanNode;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.IndexScanStage;
import t3.utils.query.stages.steps.nodes.IndexPlanNode;

public class IndexScanStageStep extends StageStep {

    public IndexScanStageStep( final IndexScanStage stage ) {
        super( stage );
    }

    /**
     * Index scans are counted by works, whereas fetch and collection scan steps count documents examined.
     */
    @Override
    public long getCount() {
        return getIndexScanStage().getWorks();
    }

    public IndexScanStage getIndexScanStage() {
        return (IndexScanStage) super.getStage();
    }

    @Override
    public PlanNode createPlanNode() {
        final IndexScanStage stage = getIndexScanStage();
        // Works is passed where document nodes pass documents examined, so the node's number
        // matches getCount.
        return new IndexPlanNode( stage.getDisplayName(), stage.getWorks(), stage.getKeyPattern() );
    }

    @Override
    public boolean fetchesDocuments() {
        return false;
    }

    @Override
    public String getTitle() {
        return "Index scan";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/IndexScanStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getIndexScanStage();
    }
}
