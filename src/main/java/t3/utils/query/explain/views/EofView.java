package t3.utils.query.explain.views;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.explain.PlanElement;

/** A plan that returns nothing without reading, e.g. on a collection that does not exist. */
public class EofView extends BaseView {

    public EofView(PlanElement stage) {
        super(stage);
    }

    @Override
    public List<String> getLines() {
        List<String> lines = super.getLines();
        lines.add("Returns no documents");
        return lines;
    }

    @Override
    public RGB getBackground() {
        return new RGB(235, 235, 235);
    }
}
