/*
 * Wraps a TreeViewer whose content comes from LazyTreeNode futures. Each time the viewer asks for
 * a node's children, the node's future is read. If it is pending, a placeholder row is shown and a
 * refresh is queued on the UI thread for when it completes. If it is done, its list, or nothing on
 * failure, is shown. setRoot must be called before whenLoaded, which reads the root's future.
 * Selection helpers hand listeners only real nodes.
 */
package t3.utils.gui;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.WidgetUtils;

/**
 * A tree of LazyTreeNodes. A node whose children are still loading shows a "Loading..." row that is
 * replaced once they arrive.
 */
public class LazyTreeComposite<T extends LazyTreeNode> extends Composite {

    /**
     * The placeholder is a plain String, so the label provider shows it through String.valueOf
     * with no image, hasChildren gives it no expand arrow, and getSelectedNodes drops it.
     */
    private static final String LOADING = "Loading...";

    private final TreeViewer viewer;
    private T root;

    public LazyTreeComposite(Composite parent, int style, boolean multiSelect) {
        super(parent, style);
        setLayout(new FillLayout());
        viewer = new TreeViewer(this, (multiSelect ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        viewer.setContentProvider(new ITreeContentProvider() {
            @Override
            public Object[] getElements(Object input) {
                // The root input is asked for its children the same way as any node.
                return getChildren(input);
            }

            @Override
            public Object[] getChildren(Object parent) {
                return children((LazyTreeNode) parent);
            }

            @Override
            public Object getParent(Object element) {
                return null;
            }

            @Override
            public boolean hasChildren(Object element) {
                return element instanceof LazyTreeNode && ((LazyTreeNode) element).hasChildren();
            }
        });
        viewer.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                return element instanceof LazyTreeNode ? ((LazyTreeNode) element).getText() : String.valueOf(element);
            }

            @Override
            public Image getImage(Object element) {
                return element instanceof LazyTreeNode ? ((LazyTreeNode) element).getImage() : null;
            }
        });
    }

    private Object[] children(LazyTreeNode node) {
        // The node's future is fetched on every call, so whatever future the node returns at that
        // moment decides what is shown.
        CompletableFuture<List> children = node.getChildren();
        if (!children.isDone()) {
            // The callback may run on any thread, so the refresh is moved to the UI thread. It
            // runs after failures too, and then the failed case below shows an empty level. Each
            // call made while the future is pending registers another refresh.
            children.whenComplete((list, error) -> WidgetUtils.asyncExec(viewer.getControl(), () -> {
                // The root is the viewer input, not a tree item, so its level is redrawn by a full
                // refresh, while other nodes refresh only their own subtree.
                if (node == root) {
                    viewer.refresh();
                } else {
                    viewer.refresh(node);
                }
            }));
            return new Object[] {LOADING};
        }
        // A failed load shows no children rather than an error row.
        return children.isCompletedExceptionally() ? new Object[0] : children.join().toArray();
    }

    public void setRoot(T root) {
        this.root = root;
        viewer.setInput(root);
    }

    /** Completes once the root's children are loaded. */
    public CompletableFuture whenLoaded() {
        // Reads the current root, so calling this before setRoot throws NullPointerException.
        return root.getChildren();
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    public List<T> getSelectedNodes() {
        // The filter removes placeholder strings, so only nodes reach the caller.
        return (List<T>) ((IStructuredSelection) viewer.getSelection()).toList().stream()
                .filter(LazyTreeNode.class::isInstance).collect(Collectors.toList());
    }

    public void onSelectionChanged(Consumer<List<T>> listener) {
        viewer.addSelectionChangedListener(e -> listener.accept(getSelectedNodes()));
    }

    /** Double-click or Return on the selection. */
    public void onDefaultSelection(Consumer<List<T>> listener) {
        viewer.getTree().addListener(SWT.DefaultSelection, e -> listener.accept(getSelectedNodes()));
    }

    public void toggleExpanded(T node) {
        // Flips the node's state: an expanded node collapses and a collapsed one expands.
        viewer.setExpandedState(node, !viewer.getExpandedState(node));
    }

    @Override
    public boolean setFocus() {
        return viewer.getTree().setFocus();
    }
}
