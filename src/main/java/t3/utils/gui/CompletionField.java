package t3.utils.gui;

import java.util.Optional;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * A hint field that keeps the text typed since it was last taken up as a pending suggestion, and
 * hands traversal keys (Return, Tab, arrows) to onTraverse.
 */
public class CompletionField extends HintTextField {

    private String suggestion;

    public CompletionField(Composite parent, String hint, int style) {
        super(parent, hint, style);
        addTextChangeListener(() -> suggestion = text.getText());
        text.addTraverseListener(this::onTraverse);
    }

    public void onTraverse(TraverseEvent event) {
    }

    public Optional<String> currentSuggestion() {
        return Optional.ofNullable(suggestion);
    }

    public void clearSuggestion() {
        suggestion = null;
    }
}
