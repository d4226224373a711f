/*
 * When selected, disposes the sort row's widgets and then has its sort container drop the row.
 */
package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Removes a sort field from the list. */
class DeleteSortFieldListener extends SelectionAdapter {

    final SortFieldEditor editor;

    DeleteSortFieldListener(SortFieldEditor editor) {
        this.editor = editor;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        editor.dispose();
        // The container is reached through the editor's field, which still holds it after the
        // widgets are disposed.
        editor.sortContainer.removeRow(editor);
    }
}
