package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SortKeyGeneratorStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class SortKeyGeneratorStage extends BaseStage {

    public SortKeyGeneratorStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SortKeyGeneratorStageStep(this);
    }
}
