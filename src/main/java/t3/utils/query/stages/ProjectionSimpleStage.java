/*
 * Simple projection stage whose only own behaviour is the step it contributes after the steps of
 * its input stages.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ProjectionSimpleStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class ProjectionSimpleStage extends BaseStage {

    public ProjectionSimpleStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ProjectionSimpleStageStep(this);
    }
}
