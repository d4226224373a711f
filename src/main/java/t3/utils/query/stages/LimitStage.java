package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.LimitStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class LimitStage extends BaseStage {

    public LimitStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new LimitStageStep(this);
    }
}
