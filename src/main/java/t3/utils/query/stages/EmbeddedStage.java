package t3.utils.query.stages;

import org.bson.Document;

import t3.utils.explain.steps.AggregationOperatorStageStep;
import t3.utils.explain.steps.UnavailableStageStep;
import t3.utils.query.ExplainContext;
import t3.utils.query.StageStep;

/**
 * A document in which no query plan was found, kept whole under the key it was found at: an
 * aggregation operator when the key is one ($group, $sort...), else a plan that is not available.
 */
public class EmbeddedStage extends BaseStage {

    public EmbeddedStage(ExplainContext context, String key, Document document) {
        super(context, document);
        setLabel(key);
    }

    @Override
    protected StageStep createStep() {
        return getLabel().startsWith("$") ? new AggregationOperatorStageStep(getLabel(), this) : new UnavailableStageStep(this);
    }
}
