package t3.utils.query.explain.views;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.explain.PlanElement;

/** A fetch of the documents an index scan found. */
public class FetchView extends BaseView {

    public FetchView(PlanElement stage) {
        super(stage);
    }

    @Override
    public RGB getBackground() {
        return new RGB(252, 243, 212);
    }
}
