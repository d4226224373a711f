package app.utils.connman;

/**
 * Reports the steps and errors of a running connect.
 */
public interface ProgressMonitor {
    String getMessage();

    void showMessage(String message);

    /** inform: the user should be told; warn: logged as a warning rather than an error */
    void logError(String text, boolean inform, Throwable error, boolean warn);

    void dispose();
}
