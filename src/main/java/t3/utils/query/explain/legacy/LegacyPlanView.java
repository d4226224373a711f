package t3.utils.query.explain.legacy;

import t3.utils.query.explain.PlanView;

/**
 * Shows the plan as text.
 */
public abstract class LegacyPlanView extends PlanView {

    public abstract void setText(String text);
}
