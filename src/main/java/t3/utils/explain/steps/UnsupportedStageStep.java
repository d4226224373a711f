/*
 * Plan step titled with the stage's own label instead of a fixed string, paired with the
 * unsupported-stage help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class UnsupportedStageStep extends StageStep {

    public UnsupportedStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return getStage().getLabel();
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/UnsupportedStageStep.md";
    }
}
