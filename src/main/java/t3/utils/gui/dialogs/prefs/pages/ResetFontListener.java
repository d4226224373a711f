package t3.utils.gui.dialogs.prefs.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.FontKeys;

/**
 * Puts the default editor font back on the page; it is stored when the settings are applied.
 */
class ResetFontListener extends SelectionAdapter {

    private final CollectionViewPrefsPage page;

    ResetFontListener(CollectionViewPrefsPage page) {
        this.page = page;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.editorFont = FontKeys.EDITOR_FONT.defaultFontData(e.display);
        page.updateFontButtonText(page.editorFont, page.fontButton);
    }
}
