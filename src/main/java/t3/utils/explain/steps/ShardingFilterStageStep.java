/*
 * Plan step for a sharding filter stage that exposes the typed stage and otherwise adds only a
 * title and help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.stages.ShardingFilterStage;

public class ShardingFilterStageStep extends StageStep {

    public ShardingFilterStageStep( final ShardingFilterStage stage ) {
        super( stage );
    }

    public ShardingFilterStage getShardingFilterStage() {
        // The constructor accepts only a ShardingFilterStage, so this cast matches the stage
        // handed to super.
        return (ShardingFilterStage) super.getStage();
    }

    @Override
    public String getTitle() {
        return "Sharding filter";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/ShardingFilterStageStep.md";
    }

    @Override
    public QueryStage getStage() {
        return getShardingFilterStage();
    }
}
