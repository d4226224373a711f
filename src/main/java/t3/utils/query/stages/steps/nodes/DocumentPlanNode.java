package t3.utils.query.stages.steps.nodes;

import org.bson.Document;

import t3.utils.query.PlanNode;

/** The collection a step reads documents from, with the filter they must match. */
public class DocumentPlanNode extends PlanNode {

    public DocumentPlanNode(String namespace, long count, Document filter) {
        super(namespace, count, "documents examined", "Filter", filter);
    }
}
