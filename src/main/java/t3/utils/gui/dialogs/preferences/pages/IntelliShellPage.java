/*
 * Preference page with one path row for the shell executable. createContents builds the row
 * through addPathField and fills it from AppSettings. applySettings writes the trimmed text back,
 * and restoreDefaults only clears the field until the settings are applied.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.utils.settings.AppSettings;

/**
 * The mongo or mongosh executable IntelliShell runs; empty means the one on the PATH.
 */
public class IntelliShellPage extends TitledPage {

    private Text shellPath;

    public IntelliShellPage(Composite parent) {
        super(parent, "IntelliShell");
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        // Passing false makes Browse open a file dialog, not a folder dialog.
        shellPath = addPathField("mongo / mongosh executable (empty: use the PATH):", false);
        loadSettings();
    }

    @Override
    protected void loadSettings() {
        shellPath.setText(AppSettings.getInstance().getMongoShellPath());
    }

    @Override
    protected void applySettings() {
        AppSettings.getInstance().setMongoShellPath(shellPath.getText().trim());
    }

    @Override
    public void restoreDefaults() {
        shellPath.setText("");
    }
}
