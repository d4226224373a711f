package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.ShardMergeSortStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class ShardMergeSortStage extends ShardsStage {

    public ShardMergeSortStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new ShardMergeSortStageStep(this);
    }
}
