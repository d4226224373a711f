/*
 * Plan step for a split merge stage, shown with the shorter title "Merge". Otherwise it exposes
 * the typed stage and a help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.SplitMergeStage;

public class SplitMergeStageStep extends StageStep {

    public SplitMergeStageStep( final SplitMergeStage stage ) {
        super( stage );
    }

    public SplitMergeStage getSplitMergeStage() {
        // The constructor accepts only a SplitMergeStage, so this cast matches the stage handed to
        // super.
        return (SplitMergeStage) super.getStage();
    }

    @Override
    public String getTitle() {
        return "Merge";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/SplitMergeStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getSplitMergeStage();
    }
}
