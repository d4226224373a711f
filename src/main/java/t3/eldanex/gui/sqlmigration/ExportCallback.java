package t3.eldanex.gui.sqlmigration;

import t3.utils.widgets.WidgetUtils;

/**
 * Brings the end of an export run back to the panel, on the UI thread.
 */
public class ExportCallback {
    private final MigrationToSqlPanel panel;

    public ExportCallback(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    public void done() {
        WidgetUtils.asyncExec(panel, panel::onExportDone);
    }

    public void failed() {
        WidgetUtils.asyncExec(panel, panel::onExportFailed);
    }
}
