package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.TextMatchStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class TextMatchStage extends BaseStage {

    public TextMatchStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new TextMatchStageStep(this);
    }
}
