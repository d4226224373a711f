/*
 * Legacy-based factory whose createView and createLegacyView both return a new TextPlanView,
 * ignoring the composite; PlanController's no-argument constructor uses it to render plans as
 * text.
 */
package t3.utils.query.explain;

import org.eclipse.swt.widgets.Composite;

import t3.utils.query.explain.legacy.LegacyPlanView;
import t3.utils.query.explain.legacy.LegacyViewFactory;

public class DefaultViewFactory extends LegacyViewFactory {

    public DefaultViewFactory(PlanController controller) {
        super(controller);
    }

    public TextPlanView createPlanView(Composite composite) {
        return new TextPlanView();
    }

    @Override
    public LegacyPlanView createLegacyView(Composite composite) {
        return createPlanView(composite);
    }

    @Override
    public PlanView createView(Composite composite) {
        return createPlanView(composite);
    }

}
