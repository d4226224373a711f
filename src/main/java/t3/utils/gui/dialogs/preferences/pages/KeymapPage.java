/*
 * A settings page that adds nothing to TitledPage except passing it the text "Keymap".
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class KeymapPage extends TitledPage {

    public KeymapPage(Composite parent) {
        super(parent, "Keymap");
    }
}
