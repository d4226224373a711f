package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Offers the databases of the connected SQL server at the link.
 */
public class SelectDatabaseLinkListener extends MouseAdapter {
    private final MigrationToSqlPanel panel;

    public SelectDatabaseLinkListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        panel.serverContext.chooseTargetDatabase(panel.exportConfig, (Control) e.widget);
    }
}
