/*
 * Holds the last message shown or reported, and logs every error as a warning or an error. All
 * methods are synchronized, so different threads can report.
 */
package app.utils.connman;

import org.pmw.tinylog.Logger;

/**
 * Keeps the latest progress message and logs the errors reported to it.
 */
public class MessageLog implements ProgressMonitor {
    private String message = "";

    @Override
    public synchronized String getMessage() {
        return message;
    }

    @Override
    public synchronized void showMessage(String message) {
        this.message = message;
        Logger.debug(message);
    }

    @Override
    public synchronized void logError(String text, boolean inform, Throwable error, boolean warn) {
        if (warn) {
            Logger.warn(error, text);
        } else {
            Logger.error(error, text);
        }
        // Only errors meant for the user replace the shown message.
        if (inform) {
            message = text;
        }
    }

    @Override
    public synchronized void dispose() {
        message = "";
    }
}
