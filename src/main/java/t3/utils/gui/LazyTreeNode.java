package t3.utils.gui;

import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.graphics.Image;

/**
 * A node of a LazyTreeComposite. Its children arrive through a future, so they may load in the
 * background.
 */
public interface LazyTreeNode {

    String getText();

    Image getImage();

    /** Completes with the list of child nodes. */
    CompletableFuture getChildren();

    boolean hasChildren();
}
