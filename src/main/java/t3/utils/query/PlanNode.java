package t3.utils.query;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

/**
 * What a step works on (a collection or an index), with its count and the document describing it.
 */
public class PlanNode {

    private final String name;
    private final long count;
    private final String unit;
    private final String detailsLabel;
    private final Document details;

    protected PlanNode(String name, long count, String unit, String detailsLabel, Document details) {
        this.name = name;
        this.count = count;
        this.unit = unit;
        this.detailsLabel = detailsLabel;
        this.details = details;
    }

    /** The lines shown for the node; unknown parts are left out. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        if (name != null) {
            lines.add(name);
        }
        if (count >= 0) {
            lines.add(count + " " + unit);
        }
        if (details != null) {
            lines.add(detailsLabel + ": " + details.toJson());
        }
        return lines;
    }
}
