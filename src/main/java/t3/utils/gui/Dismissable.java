package t3.utils.gui;

/**
 * A view that may refuse to be closed, e.g. while it holds unsaved work.
 */
public interface Dismissable {
    /** Whether the view may close now; force tells that it is closed regardless. */
    boolean canDismiss(boolean force);
}
