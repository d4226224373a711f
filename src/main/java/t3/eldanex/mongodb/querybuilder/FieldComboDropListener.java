/*
 * Makes a sort row's field combo a drop target. Entering highlights the combo and registers it
 * with the container as drag source and target row. Leaving undoes this, and a drop parses the
 * text payload into document fields or a sort row.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.List;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Color;

import app.utils.DragPayload;
import app.utils.document.DocumentNode;
import t3.eldanex.mongodb.querybuilder.ui.model.SortCriterion;
import t3.utils.gui.ColorCache;

/**
 * Drops on the field of a sort row: a dragged document field names the row, further ones are added
 * to the sort, and a dragged sort row goes above this one. An excluded row takes no drops.
 */
class FieldComboDropListener extends DropTargetAdapter {

    final SortFieldEditor editor;
    /**
     * The combo's own colors, put back when a drag leaves.
     */
    final Color normalBackground;
    final Color normalForeground;
    final SortCriterion criterion;

    FieldComboDropListener(SortFieldEditor editor, Color background, Color foreground, SortCriterion criterion) {
        this.editor = editor;
        this.normalBackground = background;
        this.normalForeground = foreground;
        this.criterion = criterion;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        // Excluded rows ignore enter, leave and drop alike, so no highlight is ever set or cleared
        // on them.
        if (!criterion.isIncluded()) {
            return;
        }
        // With drop preview on, the combo keeps its colors and only the container redraws.
        if (!editor.sortContainer.getCallbacks().isDropPreviewEnabled()) {
            editor.fieldCombo.setBackground(ColorCache.highlightBackground());
            editor.fieldCombo.setForeground(ColorCache.highlightForeground());
        }
        editor.sortContainer.pushDragSource(editor.fieldCombo);
        editor.sortContainer.setDropTargetRow(editor);
        editor.sortContainer.redraw();
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        if (!criterion.isIncluded()) {
            return;
        }
        editor.fieldCombo.setBackground(normalBackground);
        editor.fieldCombo.setForeground(normalForeground);
        // The target row is cleared and redrawn only when releaseDragSource returns true for this
        // combo.
        if (editor.sortContainer.releaseDragSource(editor.fieldCombo)) {
            editor.sortContainer.setDropTargetRow(null);
            editor.sortContainer.redraw();
        }
    }

    @Override
    public void drop(DropTargetEvent event) {
        // Only string text transfers are handled; any other drop is ignored.
        if (!criterion.isIncluded() || !TextTransfer.getInstance().isSupportedType(event.currentDataType)
                || !(event.data instanceof String)) {
            return;
        }
        Object payload = DragPayload.parseTransfer((String) event.data);
        if (payload instanceof List<?> fields && !fields.isEmpty()) {
            // Example: with dragged fields a, b and c, this row takes a's path, and b and c are
            // appended as ascending sorts.
            editor.setFieldName(((DocumentNode) fields.get(0)).getPath());
            SortDropListener.addFields(editor.sortContainer, fields.subList(1, fields.size()));
        } else if (payload instanceof SortFieldEditor dragged) {
            // moveRow gets only the dragged row, so this row is set as the drop target first.
            editor.sortContainer.setDropTargetRow(editor);
            editor.sortContainer.moveRow(dragged);
        }
    }
}
