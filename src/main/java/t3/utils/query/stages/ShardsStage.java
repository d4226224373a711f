package t3.utils.query.stages;

import java.util.List;

import org.bson.Document;

import t3.utils.query.ExplainContext;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

/**
 * A stage that combines the plans run on several shards. Each shard's plan is a child labelled with
 * the shard name; the explain view shows the shards as plans of their own, so this stage lists only
 * its own step.
 */
public abstract class ShardsStage extends BaseStage {

    protected ShardsStage(ExplainContext context, Document document) {
        super(context, document);
        for (Document shard : document.getList("shards", Document.class, List.of())) {
            Document plan = shard.get("executionStages", Document.class);
            QueryStage child = parse(context, plan != null ? plan : shard.get("winningPlan", Document.class));
            child.setLabel(shard.getString("shardName"));
            addChild(child);
        }
    }

    @Override
    public List<StageStep> getStageList() {
        return List.of(createStep());
    }
}
