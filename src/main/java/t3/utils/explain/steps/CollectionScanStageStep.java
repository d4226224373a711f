/*
 * Presents a collection scan stage as a plan step. The count and the plan node both read documents
 * examined from the typed stage, and the node also carries the stage's display name and filter.
 */
package t3.utils.explain.steps;

import t3.utils.query.PlanNode;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.CollectionScanStage;
import t3.utils.query.stages.steps.nodes.DocumentPlanNode;

public class CollectionScanStageStep extends StageStep {

    public CollectionScanStageStep( final CollectionScanStage stage ) {
        super( stage );
    }

    /**
     * Counted by documents examined, the same value passed to the plan node.
     */
    @Override
    public long getCount() {
        return getCollectionScanStage().getDocsExamined();
    }

    public CollectionScanStage getCollectionScanStage() {
        // The constructor accepts only a CollectionScanStage, so this cast matches the stage
        // handed to super.
        return (CollectionScanStage) super.getStage();
    }

    /**
     * Builds a document node from the display name, documents examined and filter.
     */
    @Override
    public PlanNode createPlanNode() {
        final CollectionScanStage stage = getCollectionScanStage();
        return new DocumentPlanNode( stage.getDisplayName(), stage.getDocsExamined(), stage.getFilter() );
    }

    @Override
    public String getTitle() {
        return "Collection scan";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/CollectionScanStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        // Overrides the inherited getter so callers reach the stage through the typed accessor.
        return getCollectionScanStage();
    }
}
