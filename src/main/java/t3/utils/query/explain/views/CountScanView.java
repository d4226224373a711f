/*
 * Marks a count scan by adding a note after the base lines and using a green background.
 */
package t3.utils.query.explain.views;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.explain.PlanElement;

/** A count answered from index keys alone. */
public class CountScanView extends BaseView {

    public CountScanView(PlanElement stage) {
        super(stage);
    }

    @Override
    public List<String> getLines() {
        // Changes the list in place, which works because BaseView.getLines builds a new ArrayList.
        List<String> lines = super.getLines();
        lines.add("Counts index keys, reads no documents");
        return lines;
    }

    @Override
    public RGB getBackground() {
        return new RGB(222, 244, 222);
    }
}
