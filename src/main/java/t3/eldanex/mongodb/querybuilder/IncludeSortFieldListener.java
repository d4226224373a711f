package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.mongodb.querybuilder.ui.model.SortCriterion;

/** The check box of a sort field includes it in the sort or leaves it out. */
class IncludeSortFieldListener extends SelectionAdapter {

    final SortFieldEditor editor;
    final SortCriterion model;

    IncludeSortFieldListener(SortFieldEditor editor, SortCriterion model) {
        this.editor = editor;
        this.model = model;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        editor.setIncluded(!model.isIncluded());
        editor.sortContainer.getCallbacks().onQueryChanged();
    }
}
