package t3.eldanex.gui.aggregation.stage;

/** An aggregation stage: operator (such as $group), the text of its document, and whether it is on. */
public class PipelineStage {

    private final String operator;
    private final String stageDocument;
    private final boolean enabled;

    public PipelineStage(String operator, String stageDocument, boolean enabled) {
        this.operator = operator;
        this.stageDocument = stageDocument;
        this.enabled = enabled;
    }

    public String getOperator() {
        return operator;
    }

    public String getStageDocument() {
        return stageDocument;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
