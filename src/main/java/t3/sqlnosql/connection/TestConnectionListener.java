/*
 * Runs a connection test from the connection dialog. It first applies the dialog's fields and
 * stops on a field error or a missing driver. It then disables the button and hands the test to
 * the connection manager, and the result or error is reported on the UI thread, after which the
 * dialog's buttons are enabled again.
 */
package t3.sqlnosql.connection;

import java.util.concurrent.CancellationException;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

import app.utils.WorkerThread;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.WidgetUtils;

/**
 * Test Connection: connects with the settings as the dialog shows them and reports the server or the
 * driver's error. Cancel stops the test.
 */
class TestConnectionListener extends SelectionAdapter {
    final SqlConnectionDialog dialog;

    TestConnectionListener(SqlConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Shell shell = dialog.getShell();
        try {
            // A RuntimeException here means a field did not apply; its message is shown and no
            // test runs.
            dialog.applyToConnection(false);
        } catch (RuntimeException ex) {
            ErrorDialogs.showError(shell, "Test Connection", ex.getMessage());
            return;
        }
        SqlConnectionInfo info = new SqlConnectionInfo(dialog.connection);
        if (!info.getFormat().checkDriverAvailable()) {
            DriverMissingDialog.open(shell, info.getFormat());
            return;
        }
        ((Button) e.widget).setEnabled(false);
        WorkerThread.addCallback(dialog.connectionManager.testConnection(info),
                server -> WidgetUtils.asyncExec(shell, () -> {
                    dialog.setButtonsEnabled(true);
                    ErrorDialogs.showInfo(shell, "Test Connection",
                            "Connected to " + server + " at " + String.join(", ", info.getServerNames()) + ".");
                }),
                error -> WidgetUtils.asyncExec(shell, () -> {
                    dialog.setButtonsEnabled(true);
                    // A cancelled test shows no error.
                    if (!(error instanceof CancellationException)) {
                        ErrorDialogs.showError(shell, "Test Connection",
                                "Could not connect to " + String.join(", ", info.getServerNames()) + ".", error);
                    }
                }));
    }
}
