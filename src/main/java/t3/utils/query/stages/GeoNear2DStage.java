/*
 * 2D geo-near stage; counters and input stages are parsed by the base, which appends this stage's
 * step after its inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.GeoNear2DStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class GeoNear2DStage extends BaseStage {

    public GeoNear2DStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new GeoNear2DStageStep(this);
    }
}
