/*
 * Shared base of plan stages: the constructor copies the counters from the stage's statistics
 * document, then parses the single inputStage and each entry of inputStages into children, in that
 * order. The step list is built depth first, so every input's steps come before this stage's own
 * step, which subclasses supply through createStep.
 */
package t3.utils.query.stages;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import t3.utils.query.ExplainContext;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

/**
 * Shared base of the plan stages: reads the counters and the input stages, and lists the steps of
 * the inputs before the stage's own.
 */
public abstract class BaseStage extends QueryStage {

    protected BaseStage(ExplainContext context, Document document) {
        super(context, document);
        Document stats = getStatsDocument();
        setNReturned(counter(stats, "nReturned"));
        // The per-stage name is tried first, then the total name some explain documents use; with
        // neither present the counter is -1.
        setKeysExamined(counter(stats, "keysExamined", "totalKeysExamined"));
        setDocsExamined(counter(stats, "docsExamined", "totalDocsExamined"));
        setAdvanced(counter(stats, "advanced"));
        setNeedTime(counter(stats, "needTime"));
        setExecutionTimeMillis(counter(stats, "executionTimeMillisEstimate", "executionTimeMillis"));
        setWorks(counter(stats, "works"));
        Document input = document.get("inputStage", Document.class);
        if (input != null) {
            addChild(parse(context, input));
        }
        for (Document child : document.getList("inputStages", Document.class, List.of())) {
            addChild(parse(context, child));
        }
    }

    /** The first of the given counters the document reports, else -1. */
    private static long counter(Document stats, String... keys) {
        // Keys are tried in order and a non-numeric value counts as absent, e.g. keysExamined
        // missing and totalKeysExamined 7 gives 7.
        for (String key : keys) {
            Object value = stats.get(key);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }
        return -1;
    }

    @Override
    public List<StageStep> getStageList() {
        List<StageStep> steps = new ArrayList<>();
        for (QueryStage child : getChildren()) {
            steps.addAll(child.getStageList());
        }
        steps.add(createStep());
        return steps;
    }

    protected abstract StageStep createStep();
}
