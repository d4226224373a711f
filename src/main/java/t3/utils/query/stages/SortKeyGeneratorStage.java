/*
 * Sort key generator stage with no state of its own; its step follows the steps of its input
 * stages in the list.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.SortKeyGeneratorStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class SortKeyGeneratorStage extends BaseStage {

    public SortKeyGeneratorStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new SortKeyGeneratorStageStep(this);
    }
}
