/*
 * Text stage; counters and inputs come from the base stage, which puts the text step after its
 * inputs' steps.
 */
package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.TextStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

public class TextStage extends BaseStage {

    public TextStage(ExplainContext context, Document document) {
        super(context, document);
    }

    @Override
    protected StageStep createStep() {
        return new TextStageStep(this);
    }
}
