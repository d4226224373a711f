package t3.utils.gui.dialogs;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;

import t3.folders.FolderNode;
import t3.utils.settings.AppSettings;

/**
 * A dialog with a title, whose controls are filled by refreshControls once they exist, and whose size is
 * remembered under its help prefix.
 */
public class BaseDialog extends Dialog {
    private String dialogTitle;
    private String helpPrefix;

    protected BaseDialog(Shell parentShell) {
        super(parentShell);
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /** The prefix of the keys the dialog keeps its settings under, e.g. "SQLConnectionDialogEditor_". */
    public void setHelpPrefix(String helpPrefix) {
        this.helpPrefix = helpPrefix;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        if (dialogTitle != null) {
            shell.setText(dialogTitle);
        }
    }

    @Override
    public void create() {
        super.create();
        refreshControls();
    }

    /** Shows the edited values in the controls. */
    protected void refreshControls() {
    }

    @Override
    protected Point getInitialSize() {
        Map<String, String> options = AppSettings.getInstance().getOptions();
        String width = helpPrefix == null ? null : options.get(helpPrefix + "width");
        String height = helpPrefix == null ? null : options.get(helpPrefix + "height");
        return width == null || height == null ? super.getInitialSize()
                : new Point(Integer.parseInt(width), Integer.parseInt(height));
    }

    @Override
    public boolean close() {
        if (helpPrefix != null) {
            Point size = getShell().getSize();
            AppSettings settings = AppSettings.getInstance();
            settings.putOptions(Map.of(helpPrefix + "width", String.valueOf(size.x), helpPrefix + "height",
                    String.valueOf(size.y)));
            settings.save();
        }
        return super.close();
    }

    /** Selects the folder in a combo made by FolderCombo; null selects "no folder". */
    protected void selectFolder(Combo combo, FolderNode folder) {
        combo.select(folders(combo).indexOf(folder));
    }

    protected FolderNode selectedFolder(Combo combo) {
        int index = combo.getSelectionIndex();
        return index < 0 ? null : folders(combo).get(index);
    }

    protected UUID folderIdOf(Combo combo) {
        FolderNode folder = selectedFolder(combo);
        return folder == null ? null : folder.getId();
    }

    @SuppressWarnings("unchecked")
    private static List<FolderNode> folders(Combo combo) {
        return (List<FolderNode>) combo.getData();
    }
}
