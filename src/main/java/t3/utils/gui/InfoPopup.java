/*
 * Builds a tool shell holding an optional icon, a bold title label and a text label, placed at a
 * given screen point. The disposed flag tells the dispose listener whether closing came from
 * dispose(), in which case onClose is skipped, or from anything else, such as the user or the
 * anchor going away. setText repacks the shell to fit.
 */
package t3.utils.gui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A small borderless window with a bold title and a text, shown at a point on the screen next to
 * a control. onClose runs when the popup closes by itself: the user closed it or its control went
 * away; dispose() does not run it.
 */
public class InfoPopup {

    private final Shell shell;
    private final Label text;
    private final boolean takeFocus;
    /**
     * Also read by isOpen, so no call is made on a shell that has already been disposed.
     */
    private boolean disposed;

    public InfoPopup(Point location, Shell parent, Control anchor, Image icon, Runnable onClose,
            boolean takeFocus, boolean resizable, String title) {
        this.takeFocus = takeFocus;
        // Without takeFocus the shell is NO_FOCUS, so showing it does not take focus from the
        // control being worked in.
        shell = new Shell(parent, SWT.ON_TOP | SWT.TOOL | (resizable ? SWT.RESIZE : SWT.NONE) | (takeFocus ? SWT.NONE : SWT.NO_FOCUS));
        // With an icon there are two columns. The icon spans two rows (see its GridData), so the
        // title and text stack in the second column.
        shell.setLayout(new GridLayout(icon == null ? 1 : 2, false));
        if (icon != null) {
            Label iconLabel = new Label(shell, SWT.NONE);
            iconLabel.setImage(icon);
            iconLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 2));
        }
        Label titleLabel = new Label(shell, SWT.NONE);
        titleLabel.setText(title);
        titleLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
        text = new Label(shell, SWT.NONE);
        shell.setLocation(location);
        // Runs for every disposal. Because dispose() sets the flag first, onClose runs only when
        // something else disposed the shell, and at most once.
        shell.addListener(SWT.Dispose, e -> {
            if (!disposed) {
                disposed = true;
                onClose.run();
            }
        });
        // Disposing the anchor disposes the shell, which runs onClose through the listener above.
        anchor.addListener(SWT.Dispose, e -> shell.dispose());
    }

    public void setText(String message) {
        text.setText(message);
        // Packing resizes the shell to fit the new message.
        shell.pack();
    }

    public void moveTo(Point location) {
        shell.setLocation(location);
    }

    public void setVisible(boolean visible) {
        // open also activates the shell and gives it focus, which is wanted only for a
        // focus-taking popup. Otherwise it is merely shown or hidden.
        if (visible && takeFocus) {
            shell.open();
        } else {
            shell.setVisible(visible);
        }
    }

    public boolean isOpen() {
        // disposed is checked first, because isVisible on a disposed shell would throw.
        return !disposed && shell.isVisible();
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
        shell.dispose();
    }
}
