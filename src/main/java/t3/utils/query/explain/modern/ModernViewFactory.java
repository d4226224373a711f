package t3.utils.query.explain.modern;

import org.eclipse.swt.widgets.Composite;

import t3.utils.query.explain.PlanController;
import t3.utils.query.explain.PlanView;
import t3.utils.query.explain.StageVisitor;
import t3.utils.query.explain.legacy.LegacyViewFactory;

/**
 * Draws the plan as a diagram: a row of boxes for each plan, its summary followed by its steps.
 * The parsing and the element views are those of the text form.
 */
public class ModernViewFactory extends LegacyViewFactory {

    public ModernViewFactory(PlanController controller) {
        super(controller);
    }

    @Override
    public PlanView createView(Composite composite) {
        return (PlanView) attachController(new DiagramView(composite));
    }

    @Override
    public StageVisitor createStageVisitor() {
        return (StageVisitor) attachController(new DiagramVisitor());
    }
}
