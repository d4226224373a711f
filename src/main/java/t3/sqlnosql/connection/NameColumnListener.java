package t3.sqlnosql.connection;

import java.util.Map;

import t3.utils.table.TableColumn;

/**
 * Renames a driver option, or names a new one from the empty last row, then edits its value.
 */
class NameColumnListener implements TableColumn.EditingListener {
    final SqlConnectionDialog dialog;

    NameColumnListener(SqlConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void edited(Object row, String value) {
        String oldName = (String) row;
        String newName = value.trim();
        if (newName.isEmpty() || newName.equals(oldName)) {
            return;
        }
        Map options = dialog.connection.getOptions();
        options.put(newName, oldName.isEmpty() ? "" : options.remove(oldName));
        dialog.refreshProperties(newName, dialog.valueColumn);
    }
}
