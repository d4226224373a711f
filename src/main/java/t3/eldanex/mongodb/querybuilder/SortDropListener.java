package t3.eldanex.mongodb.querybuilder;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

import app.utils.ConsumerDropListener;
import app.utils.document.DocumentNode;

/**
 * Drops on the sort list between its rows. While a drag moves over the list, the row whose upper
 * half is nearest below the pointer becomes the row a dropped sort field goes above.
 */
class SortDropListener extends ConsumerDropListener<SortFieldEditor> {

    final SortContainer container;

    SortDropListener(SortContainer container, Consumer<SortFieldEditor> consumer) {
        super(consumer);
        this.container = container;
    }

    @Override
    public void dragOver(DropTargetEvent event) {
        Point pointer = container.toControl(event.x, event.y);
        List<?> rows = container.getRows();
        SortItem target = (SortItem) rows.get(rows.size() - 1);
        for (Object row : rows) {
            Rectangle bounds = ((SortItem) row).getBounds();
            if (pointer.y < bounds.y + bounds.height / 2) {
                target = (SortItem) row;
                break;
            }
        }
        container.setDraggedRow(target);
        container.setDropTargetRow(target);
        container.redraw();
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        container.setDropTargetRow(null);
        container.redraw();
    }

    @Override
    public void onDropped(Object payload) {
        if (payload instanceof SortFieldEditor) {
            super.onDropped(payload);
        } else if (payload instanceof List<?> fields) {
            addFields(container, fields);
        }
    }

    /** Adds an ascending sort on each dragged document field. */
    static void addFields(SortContainer container, List<?> fields) {
        for (Object field : fields) {
            container.addSortEntry(((DocumentNode) field).getPath(), true, false);
        }
    }
}
