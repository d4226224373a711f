/*
 * Plan step for a default projection stage. It uses the same title and help page as the simple
 * projection step.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class ProjectionDefaultStageStep extends StageStep {

    public ProjectionDefaultStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Projection";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/ProjectionStageStep.md";
    }
}
