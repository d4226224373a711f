/*
 * Keeps the EULA page's completion state in step with its agree radio button: each selection event
 * marks the page complete exactly when that button is selected.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AgreeCheckboxListener extends SelectionAdapter {
    final EulaPage page;

    AgreeCheckboxListener(EulaPage page) {
        this.page = page;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent)
    {
        page.setPageComplete(page.agreeButton.getSelection());
    }
}
