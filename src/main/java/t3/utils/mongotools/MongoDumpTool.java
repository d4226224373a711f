/*
 * Supplies mongodump to ToolLauncher: the tool name for dialog text, and a DumpTask built by
 * DumpTask.create from the stored DumpTarget and the connection given to createTask.
 */
package t3.utils.mongotools;

import t3.exec.DumpTarget;
import t3.exec.DumpTask;
import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.tools.ToolException;

/**
 * Launcher for mongodump. Each createTask call builds a new DumpTask from the same settings.
 */
public class MongoDumpTool extends ToolLauncher {

    private final DumpTarget settings;

    public MongoDumpTool(DumpTarget settings) {
        this.settings = settings;
    }

    public DumpTask createDumpTask(DatabaseConnection connection) throws ToolException {
        return DumpTask.create(connection, settings);
    }

    @Override
    public String getToolName() {
        return "mongodump";
    }

    @Override
    public ToolTask createTask(DatabaseConnection connection) throws ToolException {
        // ToolLauncher's lookup calls this, so a ToolException from DumpTask.create reaches its
        // dialogs.
        return createDumpTask(connection);
    }
}
