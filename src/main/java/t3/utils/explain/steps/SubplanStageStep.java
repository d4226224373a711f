/*
 * Plan step for a subplan stage, adding only a fixed title and help page to StageStep.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class SubplanStageStep extends StageStep {

    public SubplanStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Subplan";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/SubplanStageStep.md";
    }
}
