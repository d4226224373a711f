/*
 * Preference page that shows only its "Notifications" heading and holds no settings.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class NotificationsPage extends TitledPage {

    public NotificationsPage(Composite parent) {
        super(parent, "Notifications");
    }
}
