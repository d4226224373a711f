/*
 * Supplies mongorestore to ToolLauncher: its name for dialog text and, through createTask, a
 * RestoreTask built from the stored DumpTarget and the given connection.
 */
package t3.utils.mongotools;

import t3.exec.DumpTarget;
import t3.exec.RestoreTask;
import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.tools.ToolException;

public class MongoRestoreTool extends ToolLauncher {

    /**
     * The same DumpTarget type as the dump tool uses, reused for every task this launcher creates.
     */
    private final DumpTarget settings;

    public MongoRestoreTool(DumpTarget settings) {
        this.settings = settings;
    }

    public RestoreTask createRestoreTask(DatabaseConnection connection) throws ToolException {
        return RestoreTask.create(connection, settings);
    }

    @Override
    public String getToolName() {
        return "mongorestore";
    }

    @Override
    public ToolTask createTask(DatabaseConnection connection) throws ToolException {
        return createRestoreTask(connection);
    }
}
