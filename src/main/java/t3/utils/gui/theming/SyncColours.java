package t3.utils.gui.theming;

import org.eclipse.swt.widgets.Display;

import app.utils.document.SyncType;

/**
 * Keeps the compare colours (SyncType) in step with the theme: init drops those of the theme
 * being replaced, apply takes them from the newly loaded one on the display's thread.
 */
final class SyncColours {

    static void init(Theme outgoing) {
        for (SyncType type : SyncType.values()) {
            type.setSyncColour(null);
        }
    }

    static void apply(Display display) {
        display.syncExec(SyncType::initColours);
    }
}
