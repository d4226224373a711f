/*
 * Split merge stage over shards: each shard plan is a labelled child, and the step list contains
 * only this stage's step.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SplitMergeStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class SplitMergeStage extends ShardsStage {

    public SplitMergeStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SplitMergeStageStep(this);
    }
}
