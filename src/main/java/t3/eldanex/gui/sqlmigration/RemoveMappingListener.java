/*
 * Forwards a selection to the panel's mapping actions, which remove the mappings currently
 * selected.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Removes the selected mappings.
 */
public class RemoveMappingListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public RemoveMappingListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mappingActions.remove();
    }
}
