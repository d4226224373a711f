/*
 * Plan step for a single shard stage that exposes the typed stage and otherwise adds only a title
 * and help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.SingleShardStage;

public class SingleShardStageStep extends StageStep {

    public SingleShardStageStep( final SingleShardStage stage ) {
        super( stage );
    }

    public SingleShardStage getSingleShardStage() {
        // The constructor accepts only a SingleShardStage, so this cast matches the stage handed
        // to super.
        return (SingleShardStage) super.getStage();
    }

    @Override
    public String getTitle() {
        return "Single shard";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/SingleShardStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getSingleShardStage();
    }
}
