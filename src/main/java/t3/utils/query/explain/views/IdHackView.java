/*
 * Shows a stage that looks up a single document by _id: it keeps every line the base view builds
 * for the stage, appends one explaining line, and uses its own background.
 */
package t3.utils.query.explain.views;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.explain.PlanElement;

/** A direct look-up of one document by its _id. */
public class IdHackView extends BaseView {

    public IdHackView(PlanElement stage) {
        super(stage);
    }

    @Override
    public List<String> getLines() {
        List<String> lines = super.getLines();
        lines.add("Looks up one document by _id");
        return lines;
    }

    @Override
    public RGB getBackground() {
        return new RGB(222, 244, 222);
    }
}
