package app.utils.connman;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import t3.folders.FolderNode;

/**
 * A combo of the SQL connection folders, "(none)" first; its data is the list of folders by item, null
 * for "(none)".
 */
public class FolderCombo {
    private final Composite parent;

    /** The dialog keeps busy itself, from the folder selected. */
    public FolderCombo(Composite parent, AtomicBoolean busy) {
        this.parent = parent;
    }

    public Combo create() {
        Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
        List<FolderNode> folders = new ArrayList<>();
        folders.add(null);
        folders.addAll(SqlConnectionManager.getInstance().getFolders());
        folders.forEach(folder -> combo.add(folder == null ? "(none)" : folder.getName()));
        combo.setData(folders);
        combo.select(0);
        return combo;
    }
}
