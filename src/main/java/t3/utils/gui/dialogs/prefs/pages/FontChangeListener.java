/*
 * Opens a font dialog seeded with the page's editorFont and, unless the user cancels, writes the
 * choice back into that field and relabels the page's font button. It reads and writes those page
 * fields directly, so the page must have set editorFont and fontButton before the button can be
 * clicked.
 */
package t3.utils.gui.dialogs.prefs.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FontDialog;

/**
 * Lets the user choose the editor font; the page keeps the choice until its settings are applied.
 */
class FontChangeListener extends SelectionAdapter {

    private final CollectionViewPrefsPage page;
    private final Composite row;

    FontChangeListener(CollectionViewPrefsPage page, Composite row) {
        this.page = page;
        this.row = row;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        FontDialog dialog = new FontDialog(row.getShell());
        dialog.setFontList(new FontData[] {page.editorFont});
        FontData chosen = dialog.open();
        if (chosen != null) {
            page.editorFont = chosen;
            page.updateFontButtonText(chosen, page.fontButton);
        }
    }
}
