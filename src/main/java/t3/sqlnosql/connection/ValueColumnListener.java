package t3.sqlnosql.connection;

import t3.utils.table.TableColumn;

/**
 * Sets a driver option's value; the empty last row has no option to set yet.
 */
class ValueColumnListener implements TableColumn.EditingListener {
    final SqlConnectionDialog dialog;

    ValueColumnListener(SqlConnectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void edited(Object row, String value) {
        String name = (String) row;
        if (name.isEmpty()) {
            return;
        }
        dialog.connection.getOptions().put(name, value);
        dialog.refreshProperties(null, null);
    }
}
