package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.settings.AppSettings;

/**
 * A selection listener that toggles field proposals of a group and stores
 * the choice in the settings.
 *
 */
class IncludeToggleListener extends SelectionAdapter {

    final QueryGroup group;
    
    IncludeToggleListener(QueryGroup group) {
        super();
        this.group = group;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        
        // Toggles the stored flag and forces the toolbar item to match it. The choice is saved at
        // once, and the callbacks run last so they see it.
        group.proposalsEnabled = !group.proposalsEnabled;
        group.proposalsItem.setSelection(group.proposalsEnabled);
        
        AppSettings.getInstance().setFieldProposalsEnabled(group.proposalsEnabled);
        AppSettings.getInstance().save();
        
        group.callbacks.onProposalsToggled();
    }
}
