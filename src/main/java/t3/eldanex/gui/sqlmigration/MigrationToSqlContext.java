package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.widgets.Control;

import app.utils.connman.DatabaseConnection;
import app.utils.sqlexport.ExportRun;
import app.utils.sqlexport.ExportSession;
import t3.sqlnosql.metadata.SqlSession;

/**
 * What the migration panel needs from the view that holds it: the MongoDB source, the SQL target
 * and the start of an export.
 */
public interface MigrationToSqlContext {
    DatabaseConnection getConnection();

    /** The open SQL session of the target, or null. */
    SqlSession getSqlConnection();

    /** Starts exporting the session's mapping; null when no export could be started. */
    ExportRun startExport(ExportSession session, ExportCallback callback);

    void browseTargetFile(ExportSession session);

    void connectSqlServer(ExportSession session);

    /** Offers the databases of the SQL connection at anchor; the one picked becomes the target. */
    void chooseTargetDatabase(ExportSession session, Control anchor);
}
