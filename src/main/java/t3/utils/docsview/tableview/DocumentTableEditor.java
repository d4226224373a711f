/*
 * Shows a container's documents in a table viewer, with one TableRow per document and one column
 * per distinct field path. setInput disposes the old columns and gathers paths in the order they
 * are first seen across the documents. It keeps at most the max-columns setting and builds each
 * column with an edit policy and a CellEditingSupport that receives this editor. updateField and
 * insertField write through the owning DocumentView first. They change the in-memory nodes only
 * when that write succeeds, then redraw the view.
 */
package t3.utils.docsview.tableview;

import com.mongodb.client.model.Updates;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;

import app.utils.FieldValueSupport;
import app.utils.document.BsonConverter;
import app.utils.document.DocumentArray;
import app.utils.document.DocumentContainer;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import app.utils.document.FieldType;
import app.utils.document.RootDocument;
import t3.core.edit.EditContext;
import t3.utils.docsview.DocumentView;
import t3.utils.docsview.cells.CellEditingSupport;
import t3.utils.editing.CellEditingHandler;
import t3.utils.gui.EditorActivationStrategy;
import t3.utils.settings.AppSettings;

/**
 * The documents as a table: a row per document and a column per field. With "show all embedded
 * fields" the fields of embedded documents get columns of their own. Cells are edited in place.
 */
public class DocumentTableEditor {

    private final DocumentView view;
    private final TableViewer viewer;
    /**
     * One instance shared by the editing support of every column.
     */
    private final FieldValueSupport valueSupport = new FieldValueSupport();

    public DocumentTableEditor(Composite parent, DocumentView view) {
        this.view = view;
        viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        // Tab moves across cells and wraps to the neighbouring row at the ends.
        TableViewerEditor.create(viewer, new TableViewerFocusCellManager(viewer, new FocusCellOwnerDrawHighlighter(viewer)),
                new EditorActivationStrategy(viewer), ColumnViewerEditor.TABBING_HORIZONTAL
                        | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.KEYBOARD_ACTIVATION);
    }

    public Control getControl() {
        return viewer.getTable();
    }

    /** Shows the container's documents, with a column for each field path found in them. */
    public void setInput(DocumentContainer container) {
        // Old columns are disposed first, so calling setInput again does not add columns on top of
        // the old ones.
        for (TableColumn column : viewer.getTable().getColumns()) {
            column.dispose();
        }
        boolean embedded = AppSettings.getInstance().isShowAllEmbeddedFields();
        // Insertion order gives the column order. Keys are path names, and values are the path
        // nodes of the first document that has that path.
        Map<List<String>, List<DocumentNode>> paths = new LinkedHashMap<>();
        for (RootDocument document : (List<RootDocument>) container.getDocuments()) {
            collectPaths(document.getChildren(), embedded, paths);
        }
        // The cap keeps the first paths found: with a cap of 3 and paths a, b.c, b.d, e, column e
        // is not made.
        paths.values().stream().limit(AppSettings.getInstance().getMaxColumns()).forEach(nodes -> addColumn(container, nodes));
        // ArrayContentProvider takes the array of rows, one per document in container order.
        viewer.setInput(container.getDocuments().stream().map(d -> new TableRow((RootDocument) d)).toArray());
    }

    public void refresh() {
        viewer.refresh();
    }

    /**
     * Edits write to the view's own collection.
     */
    public EditContext newEditContext() {
        return new EditContext(view.getCollection());
    }

    /** Writes the new value of an existing field, then shows it. */
    public void updateField(DocumentNode node, FieldType type, Object value, EditContext context) {
        // The value is converted to BSON by its type and set with $set at the node's path. Type
        // and value are stored in the model only if the write matched the document.
        if (view.write(node.getRoot(), Updates.set(node.getPath(), BsonConverter.toBsonValue(type, value)), context.getCollection())) {
            node.setType(type);
            node.setValue(value);
            view.refresh();
        }
    }

    /**
     * Writes a field the document lacks, below the given levels of embedded documents, then adds
     * it and the levels that are missing to the document from levels[index] on.
     */
    public void insertField(RootDocument document, List<DocumentNode> levels, int index, String name, FieldType type,
            Object value, EditContext context) {
        // The path joins the level names and the new name: levels address, geo and name "lat" give
        // "address.geo.lat".
        String path = Stream.concat(levels.stream().map(DocumentNode::getName), Stream.of(name)).collect(Collectors.joining("."));
        if (view.write(document, Updates.set(path, BsonConverter.toBsonValue(type, value)), context.getCollection())) {
            // The model is walked from the document root, starting at levels[index].
            addField(document, levels, index, new DocumentNode(name, type, value));
            view.refresh();
        }
    }

    private static void addField(DocumentNode parent, List<DocumentNode> levels, int index, DocumentNode field) {
        // Once every level is used up, the field goes into the current parent.
        if (index == levels.size()) {
            attach(parent, field);
            return;
        }
        DocumentNode level = levels.get(index);
        // Looks up only the next level, by name, among the current parent's children.
        DocumentNode existing = parent.resolvePath(List.of(level.getName()));
        if (existing == null) {
            // A missing level is created as an array or an embedded document, depending on the
            // level's type.
            existing = level.getType() == FieldType.ARRAY ? new DocumentArray(level.getName()) : new DocumentObject(level.getName());
            attach(parent, existing);
        }
        addField(existing, levels, index + 1, field);
    }

    /**
     * The parent must be a DocumentObject or a DocumentArray; any other node fails the cast.
     */
    private static void attach(DocumentNode parent, DocumentNode child) {
        if (parent instanceof DocumentObject) {
            ((DocumentObject) parent).addChild(child);
        } else {
            ((DocumentArray) parent).addChild(child);
        }
    }

    private static void collectPaths(List<DocumentNode> nodes, boolean embedded, Map<List<String>, List<DocumentNode>> paths) {
        for (DocumentNode node : nodes) {
            // With embedded fields shown, a non-empty embedded document is searched for leaf paths
            // instead of getting a column. Empty ones and arrays get a column of their own, e.g.
            // {b:{c:1}} gives path b.c and {b:{}} gives b.
            if (embedded && node instanceof DocumentObject && node.getChildCount() > 0) {
                collectPaths(node.getChildren(), true, paths);
            } else {
                // Only the first document seen at a path supplies its nodes; later documents with
                // the same path add nothing.
                paths.putIfAbsent(node.getPathNames(), node.getPathNodes());
            }
        }
    }

    private void addColumn(DocumentContainer container, List<DocumentNode> pathNodes) {
        List<DocumentColumn.Segment> segments = pathNodes.stream()
                .map(n -> new DocumentColumn.Segment(n.getName(), Optional.of(n.getType()))).collect(Collectors.toList());
        // The dotted path, e.g. "address.city", is used to ask the container for the type most
        // documents have there.
        String path = pathNodes.stream().map(DocumentNode::getName).collect(Collectors.joining("."));
        // A cell can be edited only when the view is not read-only and the row's document has an
        // id node, since writes find documents by id.
        DocumentColumn shown = new DocumentColumn(segments, container.dominantType(path),
                (column, row) -> !view.isReadOnly() && row.getDocument().getIdNode() != null);
        TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
        viewerColumn.getColumn().setText(shown.getName());
        viewerColumn.getColumn().setWidth(150);
        viewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // Rows without a node at the column's path show an empty cell.
                return shown.findNode((TableRow) element).map(DocumentView::valueText).orElse("");
            }
        });
        // One handler per column; the JFace EditingSupport below passes each of its four calls to
        // it.
        CellEditingHandler handler = new CellEditingSupport(this, valueSupport, shown);
        viewerColumn.setEditingSupport(new EditingSupport(viewer) {
            @Override
            protected boolean canEdit(Object element) {
                return handler.canEdit(element);
            }

            @Override
            protected CellEditor getCellEditor(Object element) {
                return handler.getCellEditor(element, viewer.getTable());
            }

            @Override
            protected Object getValue(Object element) {
                return handler.getValue(element);
            }

            @Override
            protected void setValue(Object element, Object value) {
                handler.setValue(element, value);
            }
        });
    }
}
