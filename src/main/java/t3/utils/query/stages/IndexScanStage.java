/*
 * Index scan stage that exposes the index name and key pattern from its explain document, each
 * null when absent, and adds an index scan step after its inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.IndexScanStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class IndexScanStage extends BaseStage {

    public IndexScanStage(ExplainContext context, Document document) {
        super(context, document);
    }

    public String getDisplayName() {
        return getDocument().getString("indexName");
    }

    public Document getKeyPattern() {
        return getDocument().get("keyPattern", Document.class);
    }

    @Override
    protected StageStep createStep() {
        return new IndexScanStageStep(this);
    }
}
