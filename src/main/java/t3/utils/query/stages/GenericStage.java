package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.UnknownStageStep;
import t3.utils.explain.steps.UnsupportedStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

/**
 * A stage of a type the explain view has no class for, labelled with its type; a document without
 * any stage type is an unknown stage.
 */
public class GenericStage extends BaseStage {

    public GenericStage(ExplainContext context, Document document) {
        super(context, document);
        String stage = document.getString("stage");
        setLabel(stage != null ? stage : "Unknown stage");
    }

    @Override
    protected StageStep createStep() {
        return getDocument().containsKey("stage") ? new UnsupportedStageStep(this) : new UnknownStageStep(this);
    }
}
