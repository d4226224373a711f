/*
 * Fills a port box with each format's default port until the user types in it, so a hand-entered
 * port survives later format changes.
 */
package t3.sqlnosql.connection;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Text;

public class DefaultPortField {

    private boolean userEdited = false;
    private final Text portText;

    public DefaultPortField(Text port) {
        portText = port;
        port.addModifyListener(
                (ModifyEvent me) -> userEdited = true);
    }

    public void setDefaultPort(String portString) {
        if (!userEdited) {
            portText.setText(portString);
            // setText fires the modify listener, so the flag is cleared again; otherwise the
            // default itself would count as a user edit.
            userEdited = false;
        }
    }
}
