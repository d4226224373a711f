package t3.utils.query;

import com.mongodb.ExplainVerbosity;

/**
 * How much an explain asks the server for: the chosen plan only, or the plan run with statistics.
 */
public enum ExplainMode {
    QUERY_PLANNER(ExplainVerbosity.QUERY_PLANNER),
    EXECUTION_STATS(ExplainVerbosity.EXECUTION_STATS);

    private final ExplainVerbosity verbosity;

    ExplainMode(ExplainVerbosity verbosity) {
        this.verbosity = verbosity;
    }

    public ExplainVerbosity getVerbosity() {
        return verbosity;
    }
}
