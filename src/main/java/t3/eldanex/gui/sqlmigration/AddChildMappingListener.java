package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Offers the candidates for a child of the selected mapping.
 */
public class AddChildMappingListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public AddChildMappingListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mappingActions.addChild();
    }
}
