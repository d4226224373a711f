package t3.exec;

import java.util.List;

import app.utils.ToolTask;
import app.utils.connman.DatabaseConnection;
import t3.utils.tools.ToolException;

/** mongodump of a database: its collections land as BSON files in the database's folder under the settings' folder. */
public class DumpTask extends ToolTask {

    private DumpTask(List<String> command) {
        super(command);
    }

    public static DumpTask create(DatabaseConnection connection, DumpTarget settings) throws ToolException {
        return new DumpTask(settings.commandFor("mongodump", connection, "--out"));
    }
}
