package t3.utils.query.explain.views;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.json.format.text.JsonPrinter;
import t3.utils.query.explain.PlanElement;

/** A part of the explain no plan was read from, shown as its JSON. */
public class JsonView extends BaseView {

    public JsonView(PlanElement stage) {
        super(stage);
    }

    @Override
    public List<String> getLines() {
        return Arrays.asList(new JsonPrinter().print(stage.getStage().getDocument()).text.split("\n"));
    }

    @Override
    public RGB getBackground() {
        return new RGB(255, 255, 255);
    }
}
