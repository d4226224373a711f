package t3.utils.query.stages;

import java.util.List;

import org.bson.Document;

import t3.utils.explain.steps.FilterStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

/**
 * A stage that reads documents of the collection being explained, optionally keeping only those
 * that match its filter; the filtering shows as a step of its own.
 */
public abstract class DocumentStage extends BaseStage {

    private final String displayName;

    protected DocumentStage(ExplainContext context, Document document) {
        super(context, document);
        displayName = context.getNamespace();
    }

    public String getDisplayName() {
        return displayName;
    }

    public Document getFilter() {
        return getDocument().get("filter", Document.class);
    }

    @Override
    public List<StageStep> getStageList() {
        List<StageStep> steps = super.getStageList();
        if (getFilter() != null) {
            steps.add(new FilterStageStep(this));
        }
        return steps;
    }
}
