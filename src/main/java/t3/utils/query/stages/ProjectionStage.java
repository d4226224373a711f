package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ProjectionStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class ProjectionStage extends BaseStage {

    public ProjectionStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ProjectionStageStep(this);
    }
}
