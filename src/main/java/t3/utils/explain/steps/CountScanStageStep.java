package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class CountScanStageStep extends StageStep {

    public CountScanStageStep( final QueryStage stage ) {
        super( stage );
    }

    /**
     * The count is the stage's keys examined, read from the untyped stage because this step accepts any
     * QueryStage.
     */
    @Override
    public long getCount() {
        return getStage().getKeysExamined();
    }

    @Override
    public String getTitle() {
        return "Count scan";
    }

    @Override
    protected String getMarkdownPath() {
        return "t3/explain/info/steps/CountScanStageStep.md";
    }
}
