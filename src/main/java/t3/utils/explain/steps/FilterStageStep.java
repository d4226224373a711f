/*
 * Plan step for a filter stage. It adds only a fixed title and help page and takes every other
 * behaviour from StageStep.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class FilterStageStep extends StageStep {

    public FilterStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "Filter";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/FilterStageStep.md";
    }
}
