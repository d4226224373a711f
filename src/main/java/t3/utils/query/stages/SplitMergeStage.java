package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SplitMergeStageStep;
import t3.utils.query.FieldSpec;
import t3.utils.query.StageStep;

public class SplitMergeStage extends ShardsStage {

    public SplitMergeStage(FieldSpec context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SplitMergeStageStep(this);
    }
}
