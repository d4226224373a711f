package app.utils.connman;

/**
 * Runs when a progress panel is done.
 */
@FunctionalInterface
public interface CompletionListener extends Runnable {
}
