/*
 * Preference page that shows only its "Collection History" heading and holds no settings rows.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.eclipse.swt.widgets.Composite;

public class CollectionHistoryPage extends TitledPage {

    public CollectionHistoryPage(Composite parent) {
        super(parent, "Collection History");
    }
}
