package app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

/** Runs a task on the display thread once calls to schedule() have paused for the delay; each call restarts the wait. */
public class DelayedRunner {
    private final Runnable task;
    private final long delayMs;
    private final ScheduledExecutorService timer;
    private ScheduledFuture<?> pending;

    public DelayedRunner(Runnable task, long delayMs, String threadName) {
        this.task = task;
        this.delayMs = delayMs;
        this.timer = Executors.newSingleThreadScheduledExecutor(r -> new WorkerThread(r, threadName));
    }

    public synchronized void schedule() {
        if (pending != null) {
            pending.cancel(false);
        }
        Display display = Display.getDefault();
        pending = timer.schedule(() -> display.asyncExec(task), delayMs, TimeUnit.MILLISECONDS);
    }
}
