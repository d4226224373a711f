/*
 * Base for objects that keep a PlanController reference, null until setController is called.
 */
package t3.utils.query.explain;

public class ControllerHolder {

    private PlanController controller = null;

    public void setController(PlanController controller) {
        this.controller = controller;
    }

    public PlanController getController() {
        return controller;
    }

}
