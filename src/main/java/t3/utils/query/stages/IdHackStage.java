/*
 * _id look-up stage read as a document stage, so its step is followed by a filter step when the
 * explain gives a filter.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.IdHackStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class IdHackStage extends DocumentStage {

    public IdHackStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new IdHackStageStep(this);
    }
}
