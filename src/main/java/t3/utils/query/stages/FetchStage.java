/*
 * Fetch stage read as a document stage, so a filter in its explain adds a filter step right after
 * the fetch step.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.FetchStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class FetchStage extends DocumentStage {

    public FetchStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new FetchStageStep(this);
    }
}
