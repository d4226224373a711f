package t3.utils.keys;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.ToolItem;

public final class KeyCodes {

    private KeyCodes() {
    }

    public static KeyCommand contentAssistKey() {
        return KeyCommand.CONTENT_ASSIST;
    }

    /** Sets the tool tip to the text followed by the command's first key, e.g. "New mapping (Ctrl+N)". */
    public static void setToolTip(ToolItem item, String text, KeyCommand command) {
        item.setToolTipText(text + " (" + Action.convertAccelerator(command.getFirstAccelerator()) + ")");
    }
}
