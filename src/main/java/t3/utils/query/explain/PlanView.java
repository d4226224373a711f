package t3.utils.query.explain;

/**
 * Where a PlanController shows the plan; the factory's visitor fills it on every redraw.
 */
public abstract class PlanView extends ControllerHolder {

    public abstract void dispose();
}
