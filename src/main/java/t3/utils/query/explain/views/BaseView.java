package t3.utils.query.explain.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.PlanNode;
import t3.utils.query.StageStep;
import t3.utils.query.explain.ControllerHolder;
import t3.utils.query.explain.PlanElement;

/**
 * What the plan shows for an element: a title, lines of details and a background colour. This one
 * shows a step with its count and plan node.
 */
public class BaseView extends ControllerHolder {

    protected final PlanElement stage;

    public BaseView(PlanElement stage) {
        this.stage = stage;
    }

    /** May span lines. */
    public String getTitle() {
        return stage.getTitle();
    }

    public List<String> getLines() {
        StageStep step = stage.getStep();
        PlanNode node = step.createPlanNode();
        List<String> lines = new ArrayList<>();
        if (node != null) {
            lines.addAll(node.describe());
        } else if (step.getCount() >= 0) {
            lines.add("Count: " + step.getCount());
        }
        if (step.fetchesDocuments()) {
            lines.add("Loads whole documents");
        }
        if (step.isFinished() && step.getStage().getNReturned() >= 0) {
            lines.add("Returned: " + step.getStage().getNReturned());
        }
        return lines;
    }

    public RGB getBackground() {
        return new RGB(232, 240, 250);
    }
}
