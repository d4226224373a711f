package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.IdHackStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class IdHackStage extends DocumentStage {

    public IdHackStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new IdHackStageStep(this);
    }
}
