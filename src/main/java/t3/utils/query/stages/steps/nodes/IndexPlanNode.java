package t3.utils.query.stages.steps.nodes;

import org.bson.Document;

import t3.utils.query.PlanNode;

/** The index a step scans, with its key pattern. */
public class IndexPlanNode extends PlanNode {

    public IndexPlanNode(String indexName, long works, Document keyPattern) {
        super(indexName, works, "work units", "Key pattern", keyPattern);
    }
}
