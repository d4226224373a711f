/*
 * Shows a stage from an explain that only planned the query: the constructor builds a notice from
 * the stage's title and a fixed two-line message, and the view shows that title and those message
 * lines instead of the stage's own.
 */
package t3.utils.query.explain.views;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

import t3.utils.query.explain.PlanElement;
import t3.utils.query.explain.TextNotice;

/** A plan the explain did not run: a notice that its counters are missing. */
public class NotificationView extends BaseView {

    private final TextNotice notice;

    public NotificationView(PlanElement stage) {
        super(stage);
        notice = new TextNotice(stage.getTitle(), "Query planner only, no runtime statistics.\nRun the full explain to count documents and keys.");
    }

    @Override
    public String getTitle() {
        return notice.getTitle();
    }

    @Override
    public List<String> getLines() {
        return List.of(notice.getText().split("\n"));
    }

    @Override
    public RGB getBackground() {
        return new RGB(255, 244, 206);
    }
}
