package t3.utils.export.sqltables;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.CompletionField;

class TraverseCompletionField extends CompletionField {
    final FilterTableTree wizard;

    TraverseCompletionField(FilterTableTree wizard, Composite parent, String defaultText,
            int style) {
        super(parent, defaultText, style);
        this.wizard = wizard;
    }

    @Override
    public void onTraverse(TraverseEvent event) {
        if (this.currentSuggestion().isPresent()) {
            clearSuggestion();
            wizard.applyFilter();
            event.doit = false;
            wizard.tree.setFocus();
        }
    }
}
