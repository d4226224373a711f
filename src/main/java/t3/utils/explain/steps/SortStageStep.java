/*
 * Plan step for a sort stage whose count is the sum of its children's returned documents, read
 * through the typed stage.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.SortStage;

public class SortStageStep extends StageStep {

    public SortStageStep( final SortStage stage ) {
        super( stage );
    }

    // Sum of the documents returned by the child stages, -1 when there are none
    @Override
    public long getCount() {
        // For example, children returning 3 and 5 documents give 8, while a single child returning
        // 0 gives 0, not -1.
        return getSortStage().getChildren().stream().map( QueryStage::getNReturned ).reduce( Long::sum ).orElse( -1L );
    }

    public SortStage getSortStage() {
        return (SortStage) super.getStage();
    }

    @Override
    public String getTitle() {
        return "Sort";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/SortStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getSortStage();
    }
}
