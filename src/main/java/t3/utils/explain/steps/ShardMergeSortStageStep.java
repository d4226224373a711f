/*
 * Plan step for a shard merge sort stage that exposes the typed stage and otherwise adds only a
 * title and help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.ShardMergeSortStage;

public class ShardMergeSortStageStep extends StageStep {

    public ShardMergeSortStageStep( final ShardMergeSortStage stage ) {
        super( stage );
    }

    public ShardMergeSortStage getShardMergeSortStage() {
        // The constructor accepts only a ShardMergeSortStage, so this cast matches the stage
        // handed to super.
        return (ShardMergeSortStage) super.getStage();
    }

    @Override
    public String getTitle() {
        return "Shard merge sort";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/ShardMergeSortStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getShardMergeSortStage();
    }
}
