/*
 * Completion field that reacts to a traversal key only while a suggestion is showing: it clears
 * the suggestion, applies the tree's filter, cancels the traversal and moves focus to the tree.
 * With no suggestion, the event passes through unchanged.
 */
package t3.utils.export.sqltables;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.CompletionField;

class TraverseCompletionField extends CompletionField {
    final FilterTableTree tableTree;

    TraverseCompletionField(FilterTableTree tableTree, Composite parent, String defaultText,
            int style) {
        super(parent, defaultText, style);
        this.tableTree = tableTree;
    }

    @Override
    public void onTraverse(TraverseEvent event) {
        if (this.currentSuggestion().isPresent()) {
            clearSuggestion();
            tableTree.applyFilter();
            // Setting doit to false stops SWT's default traversal, so focus goes only where the
            // next line puts it.
            event.doit = false;
            tableTree.tree.setFocus();
        }
    }
}
