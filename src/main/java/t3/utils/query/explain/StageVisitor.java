package t3.utils.query.explain;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StageVisitor extends ControllerHolder {

    /** The figure of every element visited, in visiting order; visitStage adds them. */
    protected final Map<PlanElement, ElementFigure> figures = new LinkedHashMap<>();

    public abstract void beginStages();

    public abstract void endStages();

    public abstract ElementFigure visitStage(PlanElement stage);

    /**
     * Double dispatch: the element calls back into this visitor through accept.
     */
    public void visit(PlanElement stage) {
        stage.accept(this);
    }

    public ElementFigure getFigure(PlanElement stage) {
        return figures.get(stage);
    }

}
