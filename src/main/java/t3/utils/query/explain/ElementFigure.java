package t3.utils.query.explain;

import org.eclipse.swt.graphics.Rectangle;

import t3.utils.query.explain.views.BaseView;

/**
 * Where a visitor put an element: in pixels on the diagram, in lines in the text form.
 */
public class ElementFigure {

    private final PlanElement element;
    private final BaseView view;
    private final Rectangle bounds;

    public ElementFigure(PlanElement element, BaseView view, Rectangle bounds) {
        this.element = element;
        this.view = view;
        this.bounds = bounds;
    }

    public PlanElement getElement() {
        return element;
    }

    public BaseView getView() {
        return view;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }
}
