package app.belvenor.ui;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.utils.WorkerThread;
import t3.utils.widgets.progress.ProgressHandler;

/**
 * Base class for data comparison services, sharing one executor.
 */
public abstract class AbstractComparisonService {
    /**
     * Static, so all subclasses and instances share these four threads. Tasks beyond four wait in
     * the pool's queue, and nothing here shuts the pool down.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4,
            r -> new WorkerThread(r, "DataComp.executor"));

    /**
     * Starts the comparison of the given source and target lists.
     */
    public abstract void startComparison(List sourcePairs,
            List targetPairs, ComparisonPanel panel,
            ProgressHandler action);

    /**
     * Starts the comparison of the given source and target lists, with a
     * schedule flag, a name and a start time.
     */
    public abstract void startScheduledComparison(List sourcePairs,
            List targetPairs, ComparisonPanel progress,
            ProgressHandler stepCount, boolean scheduled,
            String scheduleName, Instant firstRun);

    /**
     * Resets the state of the comparison service.
     */
    public abstract void reset();

    /**
     * Retrieve the executor shared by all comparison services.
     *
     * @return A {@link ExecutorService} with four threads.
     */
    public ExecutorService getExecutor() {
        return executor;
    }
}
