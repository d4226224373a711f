package t3.eldanex.mongodb.querybuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

/** Outlines a sort row and shows the move cursor while the mouse is pressed on its move icon. */
class MoveIconMouseListener extends MouseAdapter {

    final SortFieldEditor editor;
    final Label icon;

    MoveIconMouseListener(SortFieldEditor editor, Label icon) {
        this.editor = editor;
        this.icon = icon;
    }

    @Override
    public void mouseDown(MouseEvent e) {
        icon.setCursor(icon.getDisplay().getSystemCursor(SWT.CURSOR_SIZEALL));
        editor.sortContainer.setHighlightRow(editor);
        editor.sortContainer.redraw();
    }

    @Override
    public void mouseUp(MouseEvent e) {
        icon.setCursor(null);
        editor.sortContainer.setHighlightRow(null);
        editor.sortContainer.redraw();
    }
}
