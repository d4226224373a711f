/*
 * Connection item whose config is its own fresh SqlConnectionInfo rather than one passed in. The
 * converter given to the constructor is handed to the base item and also kept for package use.
 */
package t3.sqlnosql.connection;

import app.utils.connman.ConnectionItem;
import app.utils.connman.ConnectionRecord;

public class DriverOptionsItem
        extends ConnectionItem {

    private final SqlConnectionInfo config =
            new SqlConnectionInfo();
    final SqlConnectionInfoConverter driverTable;

    public DriverOptionsItem(SqlConnectionInfoConverter table,
                             String userName) {
        super(table, userName);
        driverTable = table;
    }

    @Override
    public ConnectionRecord getConfig() {
        return config;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
