package t3.utils.docsview;

import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

import org.pmw.tinylog.Logger;

import app.utils.WorkerThread;
import t3.utils.operation.cursor.OperationHandle;
import t3.utils.query.ExplainMode;
import t3.utils.query.ExplainResult;

/**
 * Runs database operations off the UI thread.
 */
public class QueryRunner {

    /** Starts explaining the operation; the callback runs through callbackExecutor when it ends. */
    public ExplainTask explain(OperationHandle operation, ExplainMode mode, Executor callbackExecutor, BiConsumer<ExplainResult, Throwable> callback) {
        Logger.debug("explaining {} in mode {}", operation, mode);
        ExplainTask task = new ExplainTask(() -> new ExplainResult(operation.explain(mode.getVerbosity())), callbackExecutor, callback);
        new WorkerThread(task, "explain").start();
        return task;
    }

    /** Interrupts the explain; its callback is not called. */
    public void cancel(ExplainTask task) {
        task.cancel(true);
    }
}
