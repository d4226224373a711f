package t3.utils.query.explain;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToLongFunction;

import t3.utils.explain.steps.CollectionScanStageStep;
import t3.utils.explain.steps.CountScanStageStep;
import t3.utils.explain.steps.EofStageStep;
import t3.utils.explain.steps.FetchStageStep;
import t3.utils.explain.steps.IdHackStageStep;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;
import t3.utils.query.explain.views.BaseView;
import t3.utils.query.stages.EmbeddedStage;

/**
 * One box of the plan: either a plan (its summary, with the steps as children) or one of its
 * steps.
 */
public class PlanElement {

    private final String title;
    private final QueryStage stage;
    private final StageStep step;
    private final List<PlanElement> children = new ArrayList<>();

    private PlanElement(String title, QueryStage stage, StageStep step) {
        this.title = title;
        this.stage = stage;
        this.step = step;
    }

    /** The plan whose root stage is given, titled with what it runs on (a namespace or a shard). */
    public static PlanElement forPlan(String title, QueryStage root) {
        PlanElement plan = new PlanElement(title, root, null);
        for (Object item : root.getStages()) {
            StageStep step = (StageStep) item;
            plan.children.add(new PlanElement(step.getTitle(), step.getStage(), step));
        }
        return plan;
    }

    public String getTitle() {
        return title;
    }

    public QueryStage getStage() {
        return stage;
    }

    /** The step shown, or null for a plan. */
    public StageStep getStep() {
        return step;
    }

    /** True when the explain ran the plan, so its counters are known. */
    private boolean hasStatistics() {
        return stage.getNReturned() >= 0;
    }

    /** The help page of the step, null for a plan. */
    public String getHelp() {
        return step == null ? null : step.getHelp();
    }

    /** Index keys examined by the stage and all its inputs. */
    public int getShardKeys() {
        return (int) total(stage, QueryStage::getKeysExamined);
    }

    /** Documents examined by the stage and all its inputs. */
    public int getShardDocs() {
        return (int) total(stage, QueryStage::getDocsExamined);
    }

    private static long total(QueryStage stage, ToLongFunction<QueryStage> counter) {
        long total = Math.max(0, counter.applyAsLong(stage));
        for (QueryStage child : stage.getChildren()) {
            total += total(child, counter);
        }
        return total;
    }

    public BaseView createView(ViewFactory factory) {
        if (step == null) {
            return hasStatistics() ? factory.createExecuteView(this) : factory.createNotificationView(this);
        }
        if (step instanceof CollectionScanStageStep) {
            return factory.createCollScanView(this);
        }
        if (step instanceof FetchStageStep) {
            return factory.createFetchView(this);
        }
        if (step instanceof IdHackStageStep) {
            return factory.createIdHackView(this);
        }
        if (step instanceof CountScanStageStep) {
            return factory.createCountScanView(this);
        }
        if (step instanceof EofStageStep) {
            return factory.createEofView(this);
        }
        if (stage instanceof EmbeddedStage) {
            return factory.createJsonView(this);
        }
        return factory.createBaseView(this);
    }

    public void accept(StageVisitor visitor) {
        visitor.visitStage(this);
        for (PlanElement child : children) {
            visitor.visit(child);
        }
    }

    /** The innermost element drawn at (x, y), or null. */
    public PlanElement find(StageVisitor visitor, int x, int y) {
        for (PlanElement child : children) {
            PlanElement hit = child.find(visitor, x, y);
            if (hit != null) {
                return hit;
            }
        }
        return visitor.getFigure(this).contains(x, y) ? this : null;
    }
}
