/*
 * Plan step for a limit stage, adding only a fixed title and help page to StageStep.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class LimitStageStep extends StageStep {

    public LimitStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Limit";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/LimitStageStep.md";
    }
}
