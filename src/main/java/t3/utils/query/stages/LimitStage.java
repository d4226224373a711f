/*
 * Limit stage; the base stage reads its counters and inputs, then appends the limit step after the
 * inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.LimitStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class LimitStage extends BaseStage {

    public LimitStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new LimitStageStep(this);
    }
}
