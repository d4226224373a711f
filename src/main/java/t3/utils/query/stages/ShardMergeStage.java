/*
 * Shard merge stage; shard plans are parsed into labelled children, and only this stage's own step
 * enters its step list.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ShardMergeStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class ShardMergeStage extends ShardsStage {

    public ShardMergeStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ShardMergeStageStep(this);
    }
}
