package app.utils;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;

/** A named daemon thread for background work, so pending work never keeps the program from exiting. */
public class WorkerThread extends Thread {

    public WorkerThread(Runnable task, String name) {
        super(task, name);
        setDaemon(true);
    }

    /** Runs the task on a new worker thread of the given name. */
    public static <T> ListenableFuture<T> submit(Callable<T> task, String name) {
        ListenableFutureTask<T> future = ListenableFutureTask.create(task);
        new WorkerThread(future, name).start();
        return future;
    }

    /** Calls onSuccess or onFailure when the future completes, on the thread that completes it. */
    public static <T> void addCallback(ListenableFuture<T> future, Consumer<? super T> onSuccess,
            Consumer<Throwable> onFailure) {
        Futures.addCallback(future, new FutureCallback<T>() {
            @Override
            public void onSuccess(T result) {
                onSuccess.accept(result);
            }

            @Override
            public void onFailure(Throwable t) {
                onFailure.accept(t);
            }
        }, MoreExecutors.directExecutor());
    }
}
