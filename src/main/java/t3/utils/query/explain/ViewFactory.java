/*
 * Abstract factory for everything PlanController draws with: the plan view, shard binder, stage
 * visitor, sharded stage and one view per kind of plan element. It keeps the controller it was
 * created for, and attachController hands that same controller to any holder it creates.
 * createFactory, used by every composite-backed PlanController, returns the modern factory.
 */
package t3.utils.query.explain;

import org.eclipse.swt.widgets.Composite;

import t3.utils.query.explain.views.BaseView;
import t3.utils.query.explain.views.CollScanView;
import t3.utils.query.explain.views.CountScanView;
import t3.utils.query.explain.views.EofView;
import t3.utils.query.explain.views.ExecuteView;
import t3.utils.query.explain.views.FetchView;
import t3.utils.query.explain.views.IdHackView;
import t3.utils.query.explain.views.JsonView;
import t3.utils.query.explain.views.NotificationView;

public abstract class ViewFactory extends ControllerHolder {

    // Initialization

    public ViewFactory(PlanController controller) {
        setController(controller);
    }

    /**
     * Sets the holder's controller to this factory's and returns the same holder, typed as
     * ControllerHolder, so callers cast it back.
     */
    protected ControllerHolder attachController(ControllerHolder holder) {
        holder.setController(getController());
        return holder;
    }

    // Components

    public abstract PlanView createView(Composite composite);

    /**
     * PlanController requests a new binder and sharded stage on every setExplainResult and a new
     * visitor on every redraw.
     */
    public abstract ShardBinder createShardBinder();

    public abstract StageVisitor createStageVisitor();

    public abstract ShardedStage createShardedStage();

    // Elements

    public abstract BaseView createBaseView(PlanElement stage);

    public abstract CollScanView createCollScanView(PlanElement stage);

    public abstract CountScanView createCountScanView(PlanElement stage);

    public abstract FetchView createFetchView(PlanElement stage);

    public abstract EofView createEofView(PlanElement stage);

    public abstract ExecuteView createExecuteView(PlanElement stage);

    public abstract JsonView createJsonView(PlanElement stage);

    public abstract IdHackView createIdHackView(PlanElement stage);

    public abstract NotificationView createNotificationView(PlanElement stage);

    // creators

    public static t3.utils.query.explain.legacy.LegacyViewFactory createLegacyFactory(PlanController controller) {
        return new t3.utils.query.explain.legacy.LegacyViewFactory(controller);
    }

    public static t3.utils.query.explain.modern.ModernViewFactory createModernFactory(PlanController controller) {
        return new t3.utils.query.explain.modern.ModernViewFactory(controller);
    }

    public static ViewFactory createFactory(PlanController controller) {
        // Every PlanController built on a composite comes through here and gets the modern
        // factory.
        return createModernFactory(controller);
    }

}
