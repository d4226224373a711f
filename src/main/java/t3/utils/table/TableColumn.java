package t3.utils.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * A column of a PropertyTable: its title, width, labels and the listeners that take its edited cells.
 */
public class TableColumn {
    private String text = "";
    private int width = 100;
    private ColumnLabelProvider labelProvider = new ColumnLabelProvider();
    private final List<EditingListener> editingListeners = new ArrayList<>();

    /** Takes the text a cell of the row was edited to. */
    @FunctionalInterface
    public interface EditingListener {
        void edited(Object row, String value);
    }

    public void setText(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    int getWidth() {
        return width;
    }

    /** The label provider's tool tip text is also the text a cell edit starts from. */
    public void setLabelProvider(ColumnLabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    ColumnLabelProvider getLabelProvider() {
        return labelProvider;
    }

    /** A column with editing listeners can be edited. */
    public void addEditingListener(EditingListener listener) {
        editingListeners.add(listener);
    }

    List<EditingListener> getEditingListeners() {
        return editingListeners;
    }
}
