/*
 * Projection stage; parsing is left to the base stage, and its projection step comes after all
 * steps of its inputs.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ProjectionStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class ProjectionStage extends BaseStage {

    public ProjectionStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ProjectionStageStep(this);
    }
}
