/*
 * Turns a mouse release on the change-database link into a request to the panel's server context,
 * which gets the panel's export config and the anchor row.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Offers the databases of the connected SQL server below the target row.
 */
public class ChangeDatabaseLinkListener extends MouseAdapter {
    private final MigrationToSqlPanel panel;
    /**
     * The row handed on unchanged on every release, so the choice of databases opens below it.
     */
    private final Composite anchor;

    public ChangeDatabaseLinkListener(MigrationToSqlPanel panel, Composite anchor) {
        this.panel = panel;
        this.anchor = anchor;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        panel.serverContext.chooseTargetDatabase(panel.exportConfig, anchor);
    }
}
