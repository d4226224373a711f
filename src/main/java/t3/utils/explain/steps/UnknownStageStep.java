/*
 * Plan step titled with the stage's own label instead of a fixed string, paired with the
 * unknown-stage help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class UnknownStageStep extends StageStep {

    public UnknownStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return getStage().getLabel();
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/UnknownStageStep.md";
    }
}
