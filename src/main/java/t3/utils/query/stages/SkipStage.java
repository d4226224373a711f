/*
 * Skip stage; the base stage reads its counters and inputs and puts the skip step after the
 * inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SkipStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class SkipStage extends BaseStage {

    public SkipStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SkipStageStep(this);
    }
}
