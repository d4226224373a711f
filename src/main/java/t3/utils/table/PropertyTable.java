package t3.utils.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.WidgetUtils;

/**
 * A table of rows given by key, one column per TableColumn; cells of columns with editing listeners
 * are edited in place. The table is built by setInput, with the style set before.
 */
public class PropertyTable extends Composite {
    private final boolean editable;
    private final List<KeyListener> keyHandlers = new ArrayList<>();
    private int tableStyle = SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL;
    private TableViewer viewer;
    private List<TableColumn> columns;

    private PropertyTable(Composite parent, int style, boolean editable) {
        super(parent, style);
        this.editable = editable;
        setLayout(new FillLayout());
    }

    public static PropertyTable create(Composite parent, int style, boolean editable) {
        return new PropertyTable(parent, style, editable);
    }

    /** Flat: without a border. */
    public void setFlatStyle(boolean flat) {
        tableStyle = flat ? tableStyle & ~SWT.BORDER : tableStyle | SWT.BORDER;
    }

    public void setFullRowSelect(boolean fullRowSelect) {
        tableStyle = fullRowSelect ? tableStyle | SWT.FULL_SELECTION : tableStyle & ~SWT.FULL_SELECTION;
    }

    public void addKeyHandler(KeyListener handler) {
        keyHandlers.add(handler);
    }

    /** Shows the rows, which stay the table's: changes to the list show after clearRows. */
    public void setInput(List<?> rows, List<TableColumn> columns) {
        this.columns = columns;
        viewer = new TableViewer(this, tableStyle);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        ColumnViewerToolTipSupport.enableFor(viewer);
        for (TableColumn column : columns) {
            TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
            viewerColumn.getColumn().setText(column.getText());
            viewerColumn.getColumn().setWidth(column.getWidth());
            viewerColumn.setLabelProvider(column.getLabelProvider());
            if (editable && !column.getEditingListeners().isEmpty()) {
                viewerColumn.setEditingSupport(new CellEditing(column));
            }
        }
        keyHandlers.forEach(viewer.getTable()::addKeyListener);
        viewer.setInput(rows);
        layout(true, true);
    }

    public RowEntry getSelection() {
        List<String> keys = ((List<?>) viewer.getStructuredSelection().toList()).stream().map(String.class::cast).toList();
        return new RowEntry(keys, null);
    }

    /** Ends a running cell edit and shows the rows as the list now has them. */
    public void clearRows() {
        if (viewer != null) {
            viewer.cancelEditing();
            viewer.refresh();
        }
    }

    /** Selects the entry's rows and starts editing its column in the first of them; before setInput, nothing. */
    public void addRow(RowEntry entry) {
        if (viewer == null) {
            return;
        }
        viewer.setSelection(new StructuredSelection(entry.getSelectedKeys()), true);
        if (entry.getColumn() != null) {
            // after the cell edit that may have led here has ended
            WidgetUtils.asyncExec(viewer.getTable(), () -> viewer.editElement(entry.getSelectedKeys().get(0),
                    columns.indexOf(entry.getColumn())));
        }
    }

    private final class CellEditing extends EditingSupport {
        private final TableColumn column;

        CellEditing(TableColumn column) {
            super(viewer);
            this.column = column;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return new TextCellEditor(viewer.getTable());
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected Object getValue(Object element) {
            return Objects.toString(column.getLabelProvider().getToolTipText(element), "");
        }

        @Override
        protected void setValue(Object element, Object value) {
            column.getEditingListeners().forEach(listener -> listener.edited(element, (String) value));
        }
    }
}
