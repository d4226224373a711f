/*
 * Plan step titled with the stage's own label instead of a fixed string. Its help file is named
 * UnavailableStep, without Stage.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class UnavailableStageStep extends StageStep {

    public UnavailableStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return getStage().getLabel();
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/UnavailableStep.md";
    }
}
