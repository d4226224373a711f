package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Includes or excludes the selected mappings as the toggle item says.
 */
public class ToggleMappingListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public ToggleMappingListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mappingActions.setIncluded(panel.toggleItem.getSelection());
    }
}
