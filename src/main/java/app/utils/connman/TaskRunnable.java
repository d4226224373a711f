/*
 * A Runnable subtype that declares nothing of its own; lambdas can target it.
 */
package app.utils.connman;

@FunctionalInterface
public interface TaskRunnable extends Runnable {
}
