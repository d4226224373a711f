/*
 * Marks a collection scan by adding a note after the base lines and using a reddish background.
 */
package t3.utils.query.explain.views;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.explain.PlanElement;

/** A collection scan, marked as reading the whole collection. */
public class CollScanView extends BaseView {

    public CollScanView(PlanElement stage) {
        super(stage);
    }

    @Override
    public List<String> getLines() {
        // Changes the list in place, which works because BaseView.getLines builds a new ArrayList.
        List<String> lines = super.getLines();
        lines.add("Reads every document, no index used");
        return lines;
    }

    @Override
    public RGB getBackground() {
        return new RGB(250, 222, 218);
    }
}
