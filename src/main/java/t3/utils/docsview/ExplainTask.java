package t3.utils.docsview;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.BiConsumer;

import t3.utils.query.ExplainResult;

/**
 * An explain running in the background. When it ends the callback gets the result or the error
 * through the given executor; a cancelled explain calls nothing.
 */
public class ExplainTask extends FutureTask<ExplainResult> {

    private final Executor callbackExecutor;
    private final BiConsumer<ExplainResult, Throwable> callback;

    ExplainTask(Callable<ExplainResult> explain, Executor callbackExecutor, BiConsumer<ExplainResult, Throwable> callback) {
        super(explain);
        this.callbackExecutor = callbackExecutor;
        this.callback = callback;
    }

    @Override
    protected void done() {
        if (isCancelled()) {
            return;
        }
        try {
            ExplainResult result = get();
            callbackExecutor.execute(() -> callback.accept(result, null));
        } catch (ExecutionException | InterruptedException e) {
            callbackExecutor.execute(() -> callback.accept(null, e));
        }
    }
}
