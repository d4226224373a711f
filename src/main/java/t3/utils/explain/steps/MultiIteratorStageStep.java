/*
 * Plan step for a multi-iterator stage. It accepts any QueryStage and adds only a fixed title and
 * help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class MultiIteratorStageStep extends StageStep {

    public MultiIteratorStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Multi iterator";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/MultiIteratorStageStep.md";
    }
}
