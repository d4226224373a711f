/*
 * Preference page with one folder row. createContents builds it through addPathField with true, so
 * Browse opens a folder dialog, then fills it from AppSettings. applySettings stores the trimmed
 * text, and restoreDefaults clears the field while the stored value stays unchanged until the
 * settings are applied.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.utils.settings.AppSettings;

/**
 * Where mongodump and mongorestore are found; empty means on the PATH.
 */
public class MongoToolsPage extends TitledPage {

    private Text toolsFolder;

    public MongoToolsPage(Composite parent) {
        super(parent, "MongoDB tools");
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        toolsFolder = addPathField("Folder of mongodump and mongorestore (empty: use the PATH):", true);
        loadSettings();
    }

    @Override
    protected void loadSettings() {
        toolsFolder.setText(AppSettings.getInstance().getMongoToolsFolder());
    }

    @Override
    protected void applySettings() {
        AppSettings.getInstance().setMongoToolsFolder(toolsFolder.getText().trim());
    }

    @Override
    public void restoreDefaults() {
        toolsFolder.setText("");
    }
}
