/*
 * Plan step for a sort buffer stage. It accepts any QueryStage and has a title split over two
 * lines.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class SortBufferStageStep extends StageStep {

    public SortBufferStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Sort\nbuffer";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/SortBufferStageStep.md";
    }
}
