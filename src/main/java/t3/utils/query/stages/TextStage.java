package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.TextStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class TextStage extends BaseStage {

    public TextStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new TextStageStep(this);
    }
}
