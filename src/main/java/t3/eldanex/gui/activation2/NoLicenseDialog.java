/*
 * Wraps NoLicensePage's content in a standalone dialog titled for the no-license case. The close
 * action given to the page sets return code 2 and closes the dialog, which lets callers tell that
 * outcome apart from the Close button, which uses the cancel id.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class NoLicenseDialog extends TrayDialog {
    public static final int closeReturnCode = 2;
    public NoLicenseDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("No active license");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Runnable closeAction = () -> {
            setReturnCode(closeReturnCode);
            close();
        };
        return new NoLicensePage("")
                .createContent(parent, closeAction);
    }

    @Override
    protected void initializeBounds() {
        super.initializeBounds();
        // The size computed at first layout becomes the minimum, so the user cannot shrink the
        // dialog below its content.
        getShell().setMinimumSize(getShell().getSize());
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
        Rectangle parentBounding = getParentShell().getBounds();
        // Centres the dialog on the parent shell; for example, a parent at x=100 and 800 wide with
        // a 400-wide dialog gives x = (800-400)/2+100 = 300.
        int x = (parentBounding.width - initialSize.x) / 2 + parentBounding.x;
        int y = (parentBounding.height - initialSize.y) / 2 + parentBounding.y;
        return new Point(x, y);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.CANCEL_ID, "Close", false);
    }

}
