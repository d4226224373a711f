/*
 * Dialog opened only through show, which returns once the dialog closes. createDialogArea fills a
 * two-column grid with the host and port read from AppSettings. okPressed stores the trimmed host
 * and the port through setProxy and saves AppSettings before closing, while Cancel stores nothing.
 */
package t3.utils.gui.online.connection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import t3.utils.settings.AppSettings;

/**
 * Edits the proxy the program reaches the licence server through; an empty host means none.
 */
public class ProxySettingsDialog extends Dialog {

    private Text host;
    private Spinner port;

    private ProxySettingsDialog(Shell parent) {
        super(parent);
    }

    public static void show(Shell parent) {
        new ProxySettingsDialog(parent).open();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Network proxy settings");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("Proxy host:");
        host = new Text(area, SWT.BORDER);
        host.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        host.setText(AppSettings.getInstance().getProxyHost());
        new Label(area, SWT.NONE).setText("Proxy port:");
        port = new Spinner(area, SWT.BORDER);
        // The spinner starts at the stored port, within the range 1 to 65535 used by NetworkPage.
        port.setValues(AppSettings.getInstance().getProxyPort(), 1, 65535, 0, 1, 100);
        return area;
    }

    @Override
    protected void okPressed() {
        AppSettings.getInstance().setProxy(host.getText().trim(), port.getSelection());
        AppSettings.getInstance().save();
        // Called last because closing disposes the host and port widgets, so their values must be
        // read before this point.
        super.okPressed();
    }
}
