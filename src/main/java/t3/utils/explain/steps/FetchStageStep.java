package t3.utils.explain.steps;

import t3.utils.query.PlanNode;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.FetchStage;
import t3.utils.query.stages.steps.nodes.DocumentPlanNode;

public class FetchStageStep extends StageStep {

    public FetchStageStep( final FetchStage stage ) {
        super( stage );
    }

    /**
     * The count shown for a fetch is the stage's documents examined, the same number passed to the plan
     * node.
     */
    @Override
    public long getCount() {
        return getFetchStage().getDocsExamined();
    }

    public FetchStage getFetchStage() {
        return (FetchStage) super.getStage();
    }

    /**
     * Builds a document node from the display name, documents examined and filter.
     */
    @Override
    public PlanNode createPlanNode() {
        final FetchStage stage = getFetchStage();
        return new DocumentPlanNode( stage.getDisplayName(), stage.getDocsExamined(), stage.getFilter() );
    }

    /**
     * Marks this step as one that reads whole documents.
     */
    @Override
    public boolean fetchesDocuments() {
        return true;
    }

    @Override
    public String getTitle() {
        return "Fetch document";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/FetchStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getFetchStage();
    }
}
