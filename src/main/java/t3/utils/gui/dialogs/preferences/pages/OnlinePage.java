/*
 * Preference page that shows only its "Online" heading and holds no settings.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class OnlinePage extends TitledPage {

    public OnlinePage(Composite parent) {
        super(parent, "Online");
    }
}
