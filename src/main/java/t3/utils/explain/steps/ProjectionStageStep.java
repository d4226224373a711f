package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

/**
 * Projection step. It shares its title and help page with ProjectionSimpleStageStep and
 * ProjectionDefaultStageStep.
 */
public class ProjectionStageStep extends StageStep {

    public ProjectionStageStep( final QueryStage stage ) {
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
