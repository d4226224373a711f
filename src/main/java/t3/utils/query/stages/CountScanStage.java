/*
 * Count scan stage; the base stage reads its counters and inputs and puts this stage's count scan
 * step after theirs.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.CountScanStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class CountScanStage extends BaseStage {

    public CountScanStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new CountScanStageStep(this);
    }
}
