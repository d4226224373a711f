package t3.exec;

import java.util.List;

import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.tools.ToolException;

/** mongorestore of a dumped database's folder (one BSON file per collection) into the settings' database. */
public class RestoreTask extends ToolTask {

    private RestoreTask(List<String> command) {
        super(command);
    }

    public static RestoreTask create(DatabaseConnection connection, DumpTarget settings) throws ToolException {
        return new RestoreTask(settings.commandFor("mongorestore", connection, "--dir"));
    }
}
