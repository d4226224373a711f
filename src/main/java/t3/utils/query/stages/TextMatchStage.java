/*
 * Text match stage; the base reads counters and inputs, and the text match step comes after all of
 * the inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.TextMatchStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class TextMatchStage extends BaseStage {

    public TextMatchStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new TextMatchStageStep(this);
    }
}
