package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener that notifies the callbacks when the diacritic
 * option changes.
 *
 */
class DiacriticSelectionListener extends SelectionAdapter {

    final TextSearchEditor editor;
    
    final QueryCallbacks callbacks;
    
    DiacriticSelectionListener(TextSearchEditor node, QueryCallbacks callbacks) {
        
        super();
        this.editor = node;
        this.callbacks = callbacks;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        
        // The checkbox state is read when the filter string is built, so only a change notice is
        // sent here.
        callbacks.onQueryChanged();
    }
}
