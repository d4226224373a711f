/*
 * Copies the embedded-documents checkbox state into the owner's row options, then runs its change
 * callback; the write must come first so the callback sees the new value.
 */
package t3.utils.export.sqltables;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EmbeddedDocsCheckboxListener extends SelectionAdapter {
    final RowOptionsComposite owner;

    EmbeddedDocsCheckboxListener(RowOptionsComposite rowOptionsComposite) {
        owner = rowOptionsComposite;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.getRowOptions().setEmbeddedDocuments(owner.embeddedDocsCheckbox.getSelection());
        owner.changeCallback.run();
    }
}
