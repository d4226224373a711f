/*
 * Turns the visit of every plan element into text: a plan's summary line starts a section, and
 * each following step gets a number and indented details. It records each element's figure in line
 * and character units, then sends the whole text to the controller's view when the visit ends.
 */
package t3.utils.query.explain.legacy;

import org.eclipse.swt.graphics.Rectangle;

import t3.utils.query.explain.ElementFigure;
import t3.utils.query.explain.PlanElement;
import t3.utils.query.explain.StageVisitor;
import t3.utils.query.explain.views.BaseView;

/**
 * Writes each plan as its summary followed by its numbered steps, and hands the text to the
 * controller's LegacyPlanView.
 */
public class TextVisitor extends StageVisitor {

    private final StringBuilder text = new StringBuilder();
    private int line;
    private int step;

    @Override
    public void beginStages() {
        // Clears the earlier pass so that a new visit does not append to the old text. step is
        // reset at each plan element instead.
        text.setLength(0);
        line = 0;
    }

    /**
     * The cast requires the controller's view to be a LegacyPlanView; pairing this visitor with
     * another view throws ClassCastException.
     */
    @Override
    public void endStages() {
        ((LegacyPlanView) getController().getView()).setText(text.toString());
    }

    @Override
    public ElementFigure visitStage(PlanElement stage) {
        BaseView view = stage.createView(getController().getFactory());
        int first = line;
        String prefix = "";
        String indent = "  ";
        // A plan element restarts the numbering, so its first step is shown as 1. For example, the
        // third step titled FETCH becomes the line "  3. FETCH", which is 10 characters long.
        if (stage.getStep() == null) {
            step = 0;
        } else {
            step++;
            prefix = "  " + step + ". ";
            indent = "       ";
        }
        // Newlines become spaces so that each title takes exactly one line of the count kept in
        // line.
        int width = append(prefix, view.getTitle().replace('\n', ' '));
        for (String detail : view.getLines()) {
            width = Math.max(width, append(indent, detail));
        }
        ElementFigure figure = new ElementFigure(stage, view, new Rectangle(0, first, width, line - first));
        figures.put(stage, figure);
        return figure;
    }

    /** Appends one line and returns its length. */
    private int append(String indent, String content) {
        text.append(indent).append(content).append('\n');
        line++;
        return indent.length() + content.length();
    }
}
