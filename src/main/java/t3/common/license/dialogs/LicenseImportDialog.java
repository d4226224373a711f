/*
 * Lets the user choose a licence file and sends its whole text to the licence server as an import
 * request with a 30-second timeout. createDialogArea builds a row with a path field and a Browse
 * button that fills the field from a file chooser; okPressed reads the file named in the field and
 * makes the request. A refusal, or a failure to read the file or reach the server, is shown as the
 * dialog's error message.
 */
package t3.common.license.dialogs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.common.license.LicenseClient;
import t3.common.license.LicenseRefusedException;

/**
 * Imports a legacy licence file; the licence server checks it, and the dialog shows its refusal.
 */
public class LicenseImportDialog extends TitleAreaDialog {

    /**
     * Holds the file path, whether typed by the user or filled in by Browse; okPressed reads it.
     */
    private Text path;

    public LicenseImportDialog(Shell parent) {
        super(parent);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        setTitle("Activate a legacy license");
        setMessage("Choose the license file you received.");
        Composite area = (Composite) super.createDialogArea(parent);
        Composite row = new Composite(area, SWT.NONE);
        row.setLayout(new GridLayout(2, false));
        row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        path = new Text(row, SWT.BORDER);
        path.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button browse = new Button(row, SWT.PUSH);
        browse.setText("Browse...");
        browse.addListener(SWT.Selection, e -> {
            String chosen = new FileDialog(getShell(), SWT.OPEN).open();
            // The file chooser returns null when the user cancels, so the path already in the
            // field is kept.
            if (chosen != null) {
                path.setText(chosen);
            }
        });
        return area;
    }

    @Override
    protected void okPressed() {
        try {
            // The file's entire content is the request body; a missing or unreadable file fails
            // here with an IOException before any request is made.
            LicenseClient.request("import", Files.readString(Path.of(path.getText())), 30_000);
        } catch (LicenseRefusedException e) {
            // A refusal means the server answered, so its status is shown instead of an exception
            // message.
            setErrorMessage("The license server refused this license: " + e.getStatus());
        } catch (IOException e) {
            setErrorMessage("Could not import the license: " + e.getMessage());
        }
    }
}
