package t3.eldanex.gui.sqlmigration;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

import t3.utils.widgets.LayoutDataBuilder;

/**
 * A message with a running progress bar while a revert works; it does not block its opener, and
 * closes with the panel.
 */
public class RevertProgressDialog extends MessageDialog {

    public RevertProgressDialog(MigrationToSqlPanel panel, Shell shell, String title, Image image, String message,
            int kind, String[] buttonLabels, int defaultIndex) {
        super(shell, title, image, message, kind, buttonLabels, defaultIndex);
        setBlockOnOpen(false);
        panel.addDisposeListener(e -> close());
    }

    @Override
    protected Control createCustomArea(Composite parent) {
        ProgressBar bar = new ProgressBar(parent, SWT.INDETERMINATE);
        bar.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        return bar;
    }
}
