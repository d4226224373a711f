/*
 * Default projection stage; counters and the input stage are read by the base stage, which lists
 * this step last, after its inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ProjectionDefaultStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class ProjectionDefaultStage extends BaseStage {

    public ProjectionDefaultStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ProjectionDefaultStageStep(this);
    }
}
