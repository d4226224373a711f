/*
 * Subplan stage whose input plans are parsed by the base stage; it contributes one step, listed
 * after the inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SubplanStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class SubPlanStage extends BaseStage {

    public SubPlanStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SubplanStageStep(this);
    }
}
