package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Lets the user connect a SQL server as the target.
 */
public class ConnectServerLinkListener extends MouseAdapter {
    private final MigrationToSqlPanel panel;

    public ConnectServerLinkListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        panel.serverContext.connectSqlServer(panel.exportConfig);
    }
}
