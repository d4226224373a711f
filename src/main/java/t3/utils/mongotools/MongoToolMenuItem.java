/*
 * Adds a connection menu entry that asks for a folder and a database name, then runs mongodump or
 * mongorestore for the chosen connection on a worker thread. The restore flag picks the labels,
 * the suggested name and the tool launcher. When the tool ends, its output is shown in an info or
 * error dialog on the UI thread.
 */
package t3.utils.mongotools;

import java.nio.file.Path;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import app.utils.ToolTask;
import app.utils.WorkerThread;
import app.utils.connman.ConnectionManagerDialog;
import app.utils.connman.ConnectionMenuItem;
import app.utils.connman.ConnectionOrigin;
import app.utils.connman.ConnectionRecord;
import app.utils.connman.DatabaseConnection;
import t3.exec.DumpTarget;
import t3.utils.gui.dialogs.ErrorDialogs;

/** Dumps a database of the selected connection with mongodump, or restores a dumped one with mongorestore. */
public class MongoToolMenuItem extends ConnectionMenuItem {

    /**
     * Fixed per item: true makes this the restore entry, false the dump entry.
     */
    private final boolean restore;

    public MongoToolMenuItem(ConnectionOrigin origin, boolean restore) {
        super(origin);
        this.restore = restore;
    }

    @Override
    public String getText() {
        return restore ? "Restore with mongorestore..." : "Dump with mongodump...";
    }

    @Override
    public void run(ConnectionManagerDialog dialog, ConnectionRecord record) {
        Shell shell = dialog.getShell();
        DirectoryDialog folderDialog = new DirectoryDialog(shell);
        folderDialog.setMessage(restore ? "The folder of the dumped database" : "The folder to dump into");
        String folder = folderDialog.open();
        // A cancelled folder dialog ends the action before any name is asked for.
        if (folder == null) {
            return;
        }
        // For a restore, the folder's last path element is offered as the database name, so
        // /backups/shop suggests shop; the validator's message for a blank name keeps OK disabled.
        InputDialog databaseDialog = new InputDialog(shell, getText(),
                restore ? "Database to restore into:" : "Database to dump:",
                restore ? Path.of(folder).getFileName().toString() : "",
                text -> text.isBlank() ? "Enter a database name" : null);
        if (databaseDialog.open() != Window.OK) {
            return;
        }
        DumpTarget settings = new DumpTarget(databaseDialog.getValue().trim(), Path.of(folder));
        ToolLauncher launcher = restore ? new MongoRestoreTool(settings) : new MongoDumpTool(settings);
        ToolTask task = (ToolTask) launcher.createLookup(shell, (DatabaseConnection) record).get();
        // A null task means the lookup gave nothing to run, so no worker is started.
        if (task == null) {
            return;
        }
        Display display = shell.getDisplay();
        String title = launcher.getToolName();
        WorkerThread.addCallback(WorkerThread.submit(task::run, title),
                exitCode -> display.asyncExec(() -> {
                    if (exitCode == 0) {
                        ErrorDialogs.showInfo(display.getActiveShell(), title, "Done.\n\n" + task.getOutput());
                    } else {
                        ErrorDialogs.showError(display.getActiveShell(), title,
                                "Ended with exit code " + exitCode + ".\n\n" + task.getOutput());
                    }
                }),
                error -> display.asyncExec(() -> ErrorDialogs.showError(display.getActiveShell(), title,
                        "Could not run " + title + ".", error)));
    }
}
