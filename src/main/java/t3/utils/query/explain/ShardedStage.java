package t3.utils.query.explain;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the top-level plan elements and walks them with a StageVisitor in the order they were
 * added.
 */
public abstract class ShardedStage extends ControllerHolder {

    private List stages = new ArrayList<>();

    public void addStage(PlanElement stage) {
        stages.add(stage);
    }

    /**
     * Largest value over all stages; 0 when no stage has been added. Same for getMaxShardDocs.
     */
    public int getMaxShardKeys() {
        return (Integer) stages.stream().map(stage -> ((PlanElement) stage).getShardKeys()).max((a, b) -> Integer.compare((Integer) a, (Integer) b)).orElse(0);
    }

    public int getMaxShardDocs() {
        return (Integer) stages.stream().map(stage -> ((PlanElement) stage).getShardDocs()).max((a, b) -> Integer.compare((Integer) a, (Integer) b)).orElse(0);
    }

    // API

    public void explain(StageVisitor visitor) {
        visitor.beginStages();
        try {
            for (Object stage : stages) {
                visitor.visit((PlanElement) stage);
            }
        } finally {
            // Runs even if a visit throws, so every beginStages is matched by endStages.
            visitor.endStages();
        }
    }

    public PlanElement findStage(StageVisitor visitor, int x, int y) {
        // Searched newest first, so a later stage overlapping an earlier one wins the hit at (x,
        // y). Returns null when no stage contains the point.
        for (Object stage : Lists.reverse(stages)) {
            PlanElement result = ((PlanElement) stage).find(visitor, x, y);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

}
