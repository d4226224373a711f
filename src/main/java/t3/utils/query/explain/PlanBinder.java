package t3.utils.query.explain;

import java.util.List;

import org.bson.Document;

import t3.utils.query.ExplainResult;
import t3.utils.query.ExplainContext;
import t3.utils.query.QueryStage;
import t3.utils.query.stages.ShardsStage;

/**
 * Parses the controller's explain result into plans: one for each shard the query ran on, then the
 * plan as a whole.
 */
public class PlanBinder extends ShardBinder {

    @Override
    public void bind(ShardedStage plans) {
        ExplainResult result = getController().getExplainResult();
        if (result == null) {
            return;
        }
        Document document = result.getDocument();
        QueryStage root = QueryStage.parse(new ExplainContext(), document);
        if (root instanceof ShardsStage) {
            for (QueryStage shard : root.getChildren()) {
                plans.addStage(PlanElement.forPlan(shard.getLabel(), shard));
            }
        }
        plans.addStage(PlanElement.forPlan(document.getEmbedded(List.of("queryPlanner", "namespace"), "Query plan"), root));
    }
}
