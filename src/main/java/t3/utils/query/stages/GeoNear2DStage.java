package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.GeoNear2DStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class GeoNear2DStage extends BaseStage {

    public GeoNear2DStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new GeoNear2DStageStep(this);
    }
}
