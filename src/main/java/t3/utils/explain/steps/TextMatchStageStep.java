/*
 * Plan step for a text match stage, adding only a fixed title and help page to StageStep.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class TextMatchStageStep extends StageStep {

    public TextMatchStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Text match";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/TextMatchStageStep.md";
    }
}
