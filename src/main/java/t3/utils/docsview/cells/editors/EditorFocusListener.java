/*
 * Ties a ValidatingTextEditor's popups to focus: gaining focus queues activate through
 * WidgetUtils.asyncExec on the text control, and losing focus calls deactivate at once.
 */
package t3.utils.docsview.cells.editors;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import t3.utils.widgets.WidgetUtils;

class EditorFocusListener extends FocusAdapter {

    final ValidatingTextEditor owner;

    EditorFocusListener(ValidatingTextEditor self) {
        this.owner = self;
    }

    @Override
    public void focusGained(FocusEvent e) {
        WidgetUtils.asyncExec(owner.textControl, () -> {
            owner.activate();
        });
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.deactivate();
    }
}
