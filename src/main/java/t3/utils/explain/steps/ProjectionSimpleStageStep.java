/*
 * Plan step for a simple projection stage. It shares its title and help page with the default
 * projection step.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class ProjectionSimpleStageStep extends StageStep {

    public ProjectionSimpleStageStep( final QueryStage stage ) {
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
