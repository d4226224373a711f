package app.utils.connman;

/**
 * Opens the selected connection for an import and hands it to whoever opened the manager.
 */
public class ImportMenuItem extends ConnectionMenuItem {

    public ImportMenuItem(ConnectionOrigin origin) {
        super(origin);
    }

    @Override
    public String getText() {
        return "Import to MongoDB";
    }

    @Override
    public void run(ConnectionManagerDialog dialog, ConnectionRecord record) {
        ManagedConnection connection = dialog.getConnectionSource().openImportEntry(dialog.getShell(), null, true, true,
                record, origin, false);
        if (connection != null) {
            dialog.finish(connection);
        }
    }
}
