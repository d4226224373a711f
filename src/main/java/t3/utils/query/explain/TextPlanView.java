package t3.utils.query.explain;

import t3.utils.query.explain.legacy.LegacyPlanView;

/**
 * Keeps the text form of the plan without any widget.
 */
public class TextPlanView extends LegacyPlanView {

    private String text = "";

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void dispose() {
    }
}
