/*
 * Sends a selection event from the edit control to the panel's mapping actions, which rename the
 * table of the single selected mapping.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Edits the selected mapping.
 */
public class EditMappingListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public EditMappingListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mappingActions.edit();
    }
}
