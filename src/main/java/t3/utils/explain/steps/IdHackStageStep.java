/*
 * Plan step for an ID hack stage. It reports that it fetches documents and builds a document plan
 * node from the typed stage's display name, documents examined and filter. It keeps the count
 * inherited from StageStep.
 */
package t3.utils.explain.steps;

import t3.utils.query.PlanNode;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.IdHackStage;
import t3.utils.query.stages.steps.nodes.DocumentPlanNode;

public class IdHackStageStep extends StageStep {

    public IdHackStageStep( final IdHackStage stage ) {
        super( stage );
    }

    public IdHackStage getIdHackStage() {
        // The constructor accepts only an IdHackStage, so this cast matches the stage handed to
        // super.
        return (IdHackStage) super.getStage();
    }

    /**
     * Builds the same kind of document node as the fetch and collection scan steps: display name,
     * documents examined and filter.
     */
    @Override
    public PlanNode createPlanNode() {
        final IdHackStage stage = getIdHackStage();
        return new DocumentPlanNode( stage.getDisplayName(), stage.getDocsExamined(), stage.getFilter() );
    }

    @Override
    public boolean fetchesDocuments() {
        // Returns true, as the fetch step does; the index scan step returns false.
        return true;
    }

    @Override
    public String getTitle() {
        return "ID hack";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/IDHackStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getIdHackStage();
    }
}
