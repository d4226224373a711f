/*
 * Or stage: each input stage is parsed as a child by the base, and the or step follows all their
 * steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.OrStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class OrStage extends BaseStage {

    public OrStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new OrStageStep(this);
    }
}
