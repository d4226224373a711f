/*
 * Plan step for a text stage, adding only a fixed title and help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class TextStageStep extends StageStep {

    public TextStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Text";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/TextStageStep.md";
    }
}
