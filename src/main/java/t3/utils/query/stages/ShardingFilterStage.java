/*
 * Sharding filter stage, an ordinary base stage: it reads counters and inputs, then lists its step
 * after the inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ShardingFilterStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class ShardingFilterStage extends BaseStage {

    public ShardingFilterStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ShardingFilterStageStep(this);
    }
}
