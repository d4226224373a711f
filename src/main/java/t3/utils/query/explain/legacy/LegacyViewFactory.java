/*
 * Builds every part of the text form of an explain plan: a read-only StyledText wrapped as a
 * LegacyPlanView, a PlanBinder that parses the explain result into plans, a TextVisitor that
 * writes them out, and one view for each kind of plan element. The binder, visitor, sharded stage
 * and ExecuteView pass through attachController because their code reaches the controller through
 * getController(). The other element views are created plain. A subclass can swap the widget and
 * the layout by overriding createView and createStageVisitor alone, while keeping the parsing and
 * the element views.
 */
package t3.utils.query.explain.legacy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.query.explain.PlanBinder;
import t3.utils.query.explain.PlanController;
import t3.utils.query.explain.PlanElement;
import t3.utils.query.explain.PlanView;
import t3.utils.query.explain.ShardBinder;
import t3.utils.query.explain.ShardedStage;
import t3.utils.query.explain.StageVisitor;
import t3.utils.query.explain.ViewFactory;
import t3.utils.query.explain.views.BaseView;
import t3.utils.query.explain.views.CollScanView;
import t3.utils.query.explain.views.CountScanView;
import t3.utils.query.explain.views.EofView;
import t3.utils.query.explain.views.ExecuteView;
import t3.utils.query.explain.views.FetchView;
import t3.utils.query.explain.views.IdHackView;
import t3.utils.query.explain.views.JsonView;
import t3.utils.query.explain.views.NotificationView;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Shows the plan as text in a read-only text field.
 */
public class LegacyViewFactory extends ViewFactory {

    public LegacyViewFactory(PlanController controller) {
        super(controller);
    }

    /**
     * The returned view closes over the widget. setText replaces the whole content on each call,
     * and dispose releases the widget.
     */
    public LegacyPlanView createLegacyView(Composite composite) {
        // MULTI allows one line per entry, and H_SCROLL is there because the text visitor never
        // wraps its lines.
        StyledText text = new StyledText(composite, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
        text.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        text.setFont(FontRegistry.getFont(FontKeys.EDITOR_FONT, composite.getDisplay()));
        return new LegacyPlanView() {
            @Override
            public void setText(String content) {
                text.setText(content);
            }

            @Override
            public void dispose() {
                text.dispose();
            }
        };
    }

    /**
     * Delegates so that the widget choice sits in one overridable method.
     */
    @Override
    public PlanView createView(Composite composite) {
        return createLegacyView(composite);
    }

    @Override
    public ShardBinder createShardBinder() {
        return (ShardBinder) attachController(new PlanBinder());
    }

    @Override
    public StageVisitor createStageVisitor() {
        return (StageVisitor) attachController(new TextVisitor());
    }

    /**
     * An anonymous subclass with no overrides, made only so it can carry the controller.
     */
    @Override
    public ShardedStage createShardedStage() {
        return (ShardedStage) attachController(new ShardedStage() {
        });
    }

    @Override
    public BaseView createBaseView(PlanElement stage) {
        // Used for any step not matched by one of the more specific view types.
        return new BaseView(stage);
    }

    @Override
    public CollScanView createCollScanView(PlanElement stage) {
        return new CollScanView(stage);
    }

    @Override
    public CountScanView createCountScanView(PlanElement stage) {
        return new CountScanView(stage);
    }

    @Override
    public FetchView createFetchView(PlanElement stage) {
        return new FetchView(stage);
    }

    @Override
    public EofView createEofView(PlanElement stage) {
        return new EofView(stage);
    }

    /**
     * The only element view that is attached, since its getLines reads the sharded stage through
     * the controller.
     */
    @Override
    public ExecuteView createExecuteView(PlanElement stage) {
        return (ExecuteView) attachController(new ExecuteView(stage));
    }

    @Override
    public JsonView createJsonView(PlanElement stage) {
        return new JsonView(stage);
    }

    @Override
    public IdHackView createIdHackView(PlanElement stage) {
        return new IdHackView(stage);
    }

    /**
     * Chosen for a plan element whose explain has no runtime statistics.
     */
    @Override
    public NotificationView createNotificationView(PlanElement stage) {
        return new NotificationView(stage);
    }
}
