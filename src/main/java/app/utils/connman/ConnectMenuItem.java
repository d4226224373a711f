/*
 * A menu entry labelled Connect that hands the chosen record to the manager dialog's connectInfo.
 */
package app.utils.connman;

/**
 * Connects to the selected connection.
 */
public class ConnectMenuItem extends ConnectionMenuItem {

    public ConnectMenuItem(ConnectionOrigin origin) {
        super(origin);
    }

    @Override
    public String getText() {
        return "Connect";
    }

    @Override
    public void run(ConnectionManagerDialog dialog, ConnectionRecord record) {
        dialog.connectInfo(record);
    }
}
