package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Offers the candidates for a sibling of the selected mapping.
 */
public class AddSiblingMappingListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public AddSiblingMappingListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mappingActions.addSibling();
    }
}
