/*
 * Shows a plan's totals, summed over its root stage and all the inputs below it. It needs an
 * attached controller to read the sharded stage's maximum totals.
 */
package t3.utils.query.explain.views;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.QueryStage;
import t3.utils.query.explain.PlanElement;
import t3.utils.query.explain.ShardedStage;

/** The runtime statistics of a plan; where another plan examined more, the share of that. */
public class ExecuteView extends BaseView {

    public ExecuteView(PlanElement stage) {
        super(stage);
    }

    @Override
    public List<String> getLines() {
        QueryStage root = stage.getStage();
        ShardedStage plans = getController().getShardedStage();
        // Returns an immutable list, unlike the lines of BaseView.
        return List.of("Returned: " + root.getNReturned(),
                "Time: " + root.getExecutionTimeMillis() + " ms",
                "Keys examined: " + share(stage.getShardKeys(), plans.getMaxShardKeys()),
                "Documents examined: " + share(stage.getShardDocs(), plans.getMaxShardDocs()));
    }

    private static String share(int value, int max) {
        // For a value of 50 and a max of 200 this gives "50 (25% of 200)". When the value is equal
        // to or above the max, only the value is shown, so a max of 0 is never divided by.
        return value < max ? value + " (" + value * 100 / max + "% of " + max + ")" : String.valueOf(value);
    }

    @Override
    public RGB getBackground() {
        return new RGB(214, 230, 245);
    }
}
