/*
 * Toggles a Text field between masked and plain text on each press of its tool item, using the
 * panel's mask character.
 */
package t3.utils.connman.aihelper;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Shows or masks a key field each time its reveal button is pressed.
 */
class KeyRevealListener extends SelectionAdapter {

    private final AiHelperSettingsPanel panel;
    private final Text text;
    private final ToolItem item;

    KeyRevealListener(AiHelperSettingsPanel panel, Text text, ToolItem item) {
        this.panel = panel;
        this.text = text;
        this.item = item;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // An echo char of \0 means the text is shown plainly; any other char means it is masked.
        boolean masked = text.getEchoChar() != '\0';
        text.setEchoChar(masked ? '\0' : panel.maskChar);
        // The tooltip names what the next press will do: after revealing the key, it reads Hide
        // key.
        item.setToolTipText(masked ? "Hide key" : "Show key");
    }
}
