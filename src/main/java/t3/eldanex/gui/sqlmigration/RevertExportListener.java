/*
 * Forwards a selection to the panel, which starts reverting the last export.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Reverts the last export.
 */
public class RevertExportListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public RevertExportListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.revertExport();
    }
}
