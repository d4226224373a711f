/*
 * Single shard stage: the shard's plan becomes a child named after the shard, and its step list is
 * this one step alone.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SingleShardStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class SingleShardStage extends ShardsStage {

    public SingleShardStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SingleShardStageStep(this);
    }
}
