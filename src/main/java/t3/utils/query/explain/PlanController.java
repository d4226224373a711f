/*
 * Ties a view factory, the view it creates and the current explain result together.
 * setExplainResult builds a fresh ShardedStage and ShardBinder and lets the binder fill the stage.
 * redraw then walks that stage with a new StageVisitor. toText renders a single element through a
 * text-only controller.
 */
package t3.utils.query.explain;

import org.eclipse.swt.widgets.Composite;

import t3.utils.query.ExplainResult;

public class PlanController {

    private final ViewFactory factory;

    private PlanView view;

    private ExplainResult explainResult = null;

    private ShardedStage shardedStage = null;

    private StageVisitor visitor = null;

    private ShardBinder shardBinder = null;

    public PlanController(Composite composite) {
        factory = ViewFactory.createFactory(this);
        view = factory.createView(composite);
        // The view is disposed together with the composite it was created on.
        composite.addDisposeListener(disposeEvent -> view.dispose());
    }

    public PlanController() {
        factory = new DefaultViewFactory(this);
        // The default factory ignores the null composite and yields a TextPlanView, which
        // renderAsText relies on when it casts.
        view = factory.createView(null);
    }

    // properties

    public ViewFactory getFactory() {
        return factory;
    }

    public ExplainResult getExplainResult() {
        return explainResult;
    }

    public PlanView getView() {
        return view;
    }

    public ShardedStage getShardedStage() {
        return shardedStage;
    }

    public StageVisitor getVisitor() {
        return visitor;
    }

    public ShardBinder getShardBinder() {
        return shardBinder;
    }

    // API

    public void setExplainResult(ExplainResult result) {
        this.explainResult = result;
        shardedStage = factory.createShardedStage();
        shardBinder = factory.createShardBinder();
        shardBinder.bind(shardedStage);
        redraw();
    }

    private String renderAsText(PlanElement stage) {
        // Replaces the current sharded stage with one holding only the given element.
        shardedStage = factory.createShardedStage();
        shardedStage.addStage(stage);
        redraw();
        return ((TextPlanView) view).getText();
    }

    public void redraw() {
        visitor = factory.createStageVisitor();
        // Needs a sharded stage, so setExplainResult or renderAsText must run before this.
        shardedStage.explain(visitor);
    }

    // misc helpers

    public static String toText(PlanElement stage) {
        return new PlanController().renderAsText(stage);
    }

}
