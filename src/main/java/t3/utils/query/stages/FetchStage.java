package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.FetchStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class FetchStage extends DocumentStage {

    public FetchStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new FetchStageStep(this);
    }
}
