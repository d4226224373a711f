/*
 * A singleton enum whose methods each write one usage line to the tinylog log at info level.
 */
package t3.utils.analytics;

import org.pmw.tinylog.Logger;

/**
 * Records how the program is used; the records go to the log only.
 */
public enum UsageTracker {
    INSTANCE;

    public void logInAppRegistrationBrowserLaunch() {
        Logger.info("Usage: registration browser launched");
    }

    public void logExplainExecuted(Object compareMode) {
        // The {} placeholder takes the argument's string form.
        Logger.info("Usage: explain executed ({})", compareMode);
    }

    public void logExplainFailed(Object compareMode) {
        Logger.info("Usage: explain failed ({})", compareMode);
    }

    public void logFailedReadingServerStatusCharts(Exception error) {
        // Only the error's message is logged, not its stack trace.
        Logger.info("Usage: reading server status charts failed ({})", error.getMessage());
    }
}
