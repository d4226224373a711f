/*
 * Forwards a selection to the panel so that it shows its dialog for a new root mapping.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the dialog for a new root mapping.
 */
public class NewMappingListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public NewMappingListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.showNewMappingDialog();
    }
}
