package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener that notifies the callbacks when an option of the
 * text search changes.
 *
 */
class SearchOptionListener extends SelectionAdapter {

    final TextSearchEditor editor;
    
    final QueryCallbacks callbacks;
    
    SearchOptionListener(TextSearchEditor editor, QueryCallbacks callbacks) {
        
        super();
        this.editor = editor;
        this.callbacks = callbacks;
    }
    
    @Override
    public void widgetSelected(SelectionEvent e) {
        
        // The options are read when the filter string is built, so only a change notice is
        // sent here.
        callbacks.onQueryChanged();
    }
}
