package t3.utils.widgets.progress;

/**
 * Follows work running in the background; both methods are called on the worker's thread.
 */
public interface ProgressHandler {

    void progress(int done, int total);

    /** the work has ended, with the error that ended it or null */
    void finished(Throwable error);
}
