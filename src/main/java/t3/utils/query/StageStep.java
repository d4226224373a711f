package t3.utils.query;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * One step of a query plan as the explain view shows it: a title, a count and a help page.
 */
public abstract class StageStep {

    private final QueryStage stage;

    private boolean finished = false;

    public StageStep(QueryStage stage) {
        this.stage = stage;
    }

    public QueryStage getStage() {
        return stage;
    }

    /** Documents the stage passed on; -1 when the explain has no runtime statistics. */
    public long getCount() {
        return stage.getNReturned();
    }

    /** The plan node with the step's details, or null when it has none. */
    public PlanNode createPlanNode() {
        return null;
    }

    public boolean fetchesDocuments() {
        return false;
    }

    public abstract String getTitle();

    protected abstract String getMarkdownPath();

    public String getHelp() {
        try (InputStream in = StageStep.class.getClassLoader().getResourceAsStream(getMarkdownPath())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Marks this step as the last one of its plan, the one whose output is the query result. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
