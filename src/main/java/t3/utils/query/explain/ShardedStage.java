/*
 * Ordered list of plan elements, in the order they are added, with helpers for shard maxima,
 * visiting and hit testing.
 */
package t3.utils.query.explain;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public abstract class ShardedStage extends ControllerHolder {

    private List<PlanElement> stages = new ArrayList<>();

    public void addStage(PlanElement stage) {
        stages.add(stage);
    }

    public int getMaxShardKeys() {
        // Largest shard key count among the elements, e.g. 3 and 7 give 7; 0 when there are none.
        return stages.stream().map(stage -> stage.getShardKeys()).max((a, b) -> Integer.compare(a, b)).orElse(0);
    }

    public int getMaxShardDocs() {
        return stages.stream().map(stage -> stage.getShardDocs()).max((a, b) -> Integer.compare(a, b)).orElse(0);
    }

    // API

    public void explain(StageVisitor visitor) {
        // endStages runs in finally, so the visitor is closed even if a visit throws.
        visitor.beginStages();
        try {
            for (PlanElement stage : stages) {
                visitor.visit(stage);
            }
        } finally {
            visitor.endStages();
        }
    }

    public PlanElement findStage(StageVisitor visitor, int x, int y) {
        // Searched last-added first, so when elements overlap the latest one containing the point
        // wins; null when none does.
        for (PlanElement stage : Lists.reverse(stages)) {
            PlanElement result = stage.find(visitor, x, y);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

}
