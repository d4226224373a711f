/*
 * Preference page that shows only its "Background operations" heading and holds no settings rows.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class BackgroundOperationsPage extends TitledPage {

    public BackgroundOperationsPage(Composite parent) {
        super(parent, "Background operations");
    }
}
