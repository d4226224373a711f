package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SkipStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class SkipStage extends BaseStage {

    public SkipStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SkipStageStep(this);
    }
}
