package t3.utils.docsview;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.BiConsumer;

import t3.utils.query.FieldOccurrence;

/**
 * An explain running in the background. When it ends the callback gets the result or the error
 * through the given executor; a cancelled explain calls nothing.
 */
public class ExplainTask extends FutureTask<FieldOccurrence> {

    private final Executor callbackExecutor;
    private final BiConsumer<FieldOccurrence, Throwable> callback;

    ExplainTask(Callable<FieldOccurrence> explain, Executor callbackExecutor, BiConsumer<FieldOccurrence, Throwable> callback) {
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
            FieldOccurrence result = get();
            callbackExecutor.execute(() -> callback.accept(result, null));
        } catch (ExecutionException | InterruptedException e) {
            callbackExecutor.execute(() -> callback.accept(null, e));
        }
    }
}
