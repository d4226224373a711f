/*
 * Multi-iterator stage with nothing of its own beyond the step the base stage places after the
 * steps of its inputs.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.MultiIteratorStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class MultiIteratorStage extends BaseStage {

    public MultiIteratorStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new MultiIteratorStageStep(this);
    }
}
