package t3.utils.mongotools;

import t3.exec.FieldOccurrence;
import t3.exec.FieldList;
import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.tools.ToolException;

/**
 * Launcher for mongodump. Each createTask call builds a new FieldList from the same settings.
 */
public class MongoDumpTool extends ToolLauncher {

    private final FieldOccurrence settings;

    public MongoDumpTool(FieldOccurrence settings) {
        this.settings = settings;
    }

    public FieldList createDumpTask(DatabaseConnection connection) throws ToolException {
        return FieldList.create(connection, settings);
    }

    @Override
    public String getToolName() {
        return "mongodump";
    }

    @Override
    public ToolTask createTask(DatabaseConnection connection) throws ToolException {
        return createDumpTask(connection);
    }
}
