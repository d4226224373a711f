/*
 * Collection scan stage: as a document stage it adds a filter step after its own step when the
 * explain shows a filter.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.CollectionScanStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class CollectionScanStage extends DocumentStage {

    public CollectionScanStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new CollectionScanStageStep(this);
    }
}
