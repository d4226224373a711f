/*
 * On selection, copies the clipboard text into the code input of the given activation code page; a
 * null read leaves the input as it was.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.export.ClipboardHelper;

class PasteCodeSelectionAdapter extends SelectionAdapter {
    final ActivationCodePage outerPage;

    PasteCodeSelectionAdapter(ActivationCodePage outerPage) {
        this.outerPage = outerPage;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        String text = ClipboardHelper.getInstance().readText();
        if (text != null) {
            outerPage.codeInput.setText(text);
        }
    }
}
