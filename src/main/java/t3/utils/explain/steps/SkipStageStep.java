/*
 * Plan step for a skip stage, adding only a fixed title and help page to StageStep.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class SkipStageStep extends StageStep {

    public SkipStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Skip";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/SkipStageStep.md";
    }
}
