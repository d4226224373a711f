/*
 * Places each visited plan element as a box. A plan summary starts a new row, and its steps follow
 * to the right of it, separated by GAP. The visitor measures the boxes with a GC taken from the
 * controller's DiagramView in beginStages. In endStages it disposes that GC and hands over the
 * figures together with a canvas size that covers every box plus a margin.
 */
package t3.utils.query.explain.modern;

import java.util.ArrayList;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

import t3.utils.query.explain.ElementFigure;
import t3.utils.query.explain.PlanElement;
import t3.utils.query.explain.StageVisitor;
import t3.utils.query.explain.views.BaseView;

/**
 * Lays the plans out in rows, left to right, and hands the figures to the controller's DiagramView.
 */
public class DiagramVisitor extends StageVisitor {

    private static final int MARGIN = 10;
    private static final int GAP = 24;

    private DiagramView view;
    private GC gc;
    private int x = MARGIN;
    private int y = MARGIN;
    private int rowHeight;
    private int width;

    @Override
    public void beginStages() {
        view = (DiagramView) getController().getView();
        gc = view.createGC();
    }

    @Override
    public void endStages() {
        // Disposed only here, after every measure() call has used it.
        gc.dispose();
        view.show(new ArrayList<>(figures.values()), new Point(width + MARGIN, y + rowHeight + MARGIN));
    }

    @Override
    public ElementFigure visitStage(PlanElement stage) {
        BaseView elementView = stage.createView(getController().getFactory());
        Point size = view.measure(gc, elementView);
        // Only a plan element opens a row, and only when something is already placed. After a row
        // whose tallest box is 62, the next row starts at y = 10 + 62 + 24 = 96.
        if (stage.getStep() == null && rowHeight > 0) {
            x = MARGIN;
            y += rowHeight + GAP;
            rowHeight = 0;
        }
        ElementFigure figure = new ElementFigure(stage, elementView, new Rectangle(x, y, size.x, size.y));
        x += size.x + GAP;
        rowHeight = Math.max(rowHeight, size.y);
        // x already includes the trailing GAP, so subtracting it gives the right edge of the box
        // just placed.
        width = Math.max(width, x - GAP);
        figures.put(stage, figure);
        return figure;
    }
}
