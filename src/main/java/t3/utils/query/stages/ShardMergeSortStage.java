/*
 * Sorted shard merge: each shard's plan becomes a child named after its shard, and the step list
 * holds just this stage's step.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ShardMergeSortStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class ShardMergeSortStage extends ShardsStage {

    public ShardMergeSortStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ShardMergeSortStageStep(this);
    }
}
