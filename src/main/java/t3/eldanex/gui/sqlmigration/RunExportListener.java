/*
 * Forwards a selection to the panel, which starts the export with its current configuration.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Starts the export.
 */
public class RunExportListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public RunExportListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.startExport();
    }
}
