/*
 * Plan step for a shard merge stage that exposes the typed stage and otherwise adds only a title
 * and help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.ShardMergeStage;

public class ShardMergeStageStep extends StageStep {

    public ShardMergeStageStep( final ShardMergeStage stage ) {
        super( stage );
    }

    public ShardMergeStage getShardMergeStage() {
        // The constructor accepts only a ShardMergeStage, so this cast matches the stage handed to
        // super.
        return (ShardMergeStage) super.getStage();
    }

    @Override
    public String getTitle() {
        return "Shard merge";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/ShardMergeStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getShardMergeStage();
    }
}
