/*
 * Sort stage; parsing is inherited from the base stage, and its sort step is appended after its
 * inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SortStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class SortStage extends BaseStage {

    public SortStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SortStageStep(this);
    }
}
