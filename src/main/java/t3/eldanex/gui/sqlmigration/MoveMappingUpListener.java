/*
 * Forwards a selection to the panel's mapping actions as a move with offset -1. The down listener
 * passes +1 instead.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Moves the selected mapping up.
 */
public class MoveMappingUpListener extends SelectionAdapter {
    private final MigrationToSqlPanel panel;

    public MoveMappingUpListener(MigrationToSqlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mappingActions.move(-1);
    }
}
