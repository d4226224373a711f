package t3.utils.query.explain;

public abstract class StageVisitor extends ControllerHolder {

    public abstract void beginStages();

    public abstract void endStages();

    public abstract ElementFigure visitStage(PlanElement stage);

    /**
     * Double dispatch: the element calls back into this visitor through accept.
     */
    public void visit(PlanElement stage) {
        stage.accept(this);
    }

}
