/*
 * Plan step for an EOF stage, adding only a fixed title and a help page.
 */
package t3.utils.explain.steps;

import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

public class EofStageStep extends StageStep {

    public EofStageStep( final QueryStage stage ) {
        super( stage );
    }

    @Override
    public String getTitle() {
        return "EOF";
    }

    @Override
    protected String getMarkdownPath() {
        // The help file name spells EOF in capitals.
        return "t3/explain/info/steps/EOFStageStep.md";
    }
}
