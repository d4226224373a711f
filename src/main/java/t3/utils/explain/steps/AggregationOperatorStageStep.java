/*
 * Wraps any query stage as a plan step whose title comes from the caller rather than being fixed,
 * so one class can label different aggregation operators under one help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class AggregationOperatorStageStep extends StageStep {

    private final String displayTitle;

    public AggregationOperatorStageStep( final String displayTitle, final QueryStage stage ) {
        super( stage );
        this.displayTitle = displayTitle;
    }

    @Override
    public String getTitle() {
        return displayTitle;
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/AggregationOperatorStageStep.md";
    }
}
