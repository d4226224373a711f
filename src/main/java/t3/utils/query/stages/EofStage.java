/*
 * End-of-file stage; all parsing happens in the base stage, and this class only supplies its step
 * for the list.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.EofStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class EofStage extends BaseStage {

    public EofStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new EofStageStep(this);
    }
}
