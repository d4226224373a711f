/*
 * Builds a panel with a toolbar and a stack of two pages that show the same document container: a
 * table editor and a three-column tree viewer. find reads documents from the collection and passes
 * them to show, which loads them into the container and gives it to both pages. renameNode and the
 * table editor change data through write, which finds the document by its id and reports failures
 * in a dialog. The in-memory nodes are changed only after write returns true, and then the pages
 * are redrawn. The table editor and the Key column's editing support both receive this view and
 * call back into it.
 */
package t3.utils.docsview;

import com.mongodb.MongoException;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Updates;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.utils.document.BsonConverter;
import app.utils.document.DocumentArray;
import app.utils.document.DocumentContainer;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import app.utils.document.FieldType;
import app.utils.document.RootDocument;
import t3.utils.docsview.cells.DocumentEditingSupport;
import t3.utils.docsview.tableview.DocumentTableEditor;
import t3.utils.gui.EditorActivationStrategy;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.settings.AppSettings;
import t3.utils.text.TextSerializer;

/**
 * Shows the documents of a collection as a table or as a tree, and writes the edits made in
 * either back to the collection.
 */
public class DocumentView {

    /**
     * Shared by valueText and documentLabel to turn scalar values and ids into cell text.
     */
    private static final TextSerializer SERIALIZER = new TextSerializer();

    private final MongoCollection<Document> collection;
    private final DocumentContainer container;
    private final boolean readOnly;
    private final Composite control;
    /**
     * Decides which page fills the pages composite; the toolbar items that addPage creates change
     * its topControl.
     */
    private final StackLayout stack = new StackLayout();
    private final DocumentTableEditor table;
    private final TreeViewer viewer;

    public DocumentView(Composite parent, MongoCollection<Document> collection, DocumentContainer container, boolean readOnly) {
        this.collection = collection;
        this.container = container;
        this.readOnly = readOnly;
        control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout());
        ToolBar toolBar = new ToolBar(control, SWT.FLAT | SWT.RIGHT);
        Composite pages = new Composite(control, SWT.NONE);
        pages.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        pages.setLayout(stack);

        // The table gets this view so it can write through it and check isReadOnly.
        table = new DocumentTableEditor(pages, this);
        viewer = new TreeViewer(pages, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        viewer.getTree().setHeaderVisible(true);
        viewer.setContentProvider(new DocumentTreeContent());
        // Root documents are labelled "(n) id" by documentLabel, and fields by their own name.
        TreeViewerColumn key = addTreeColumn("Key", 250, node -> node instanceof RootDocument ? documentLabel((RootDocument) node) : node.getName());
        // Only the Key column gets editing support; Value and Type are display-only here.
        key.setEditingSupport(new DocumentEditingSupport(this));
        addTreeColumn("Value", 300, DocumentView::valueText);
        addTreeColumn("Type", 120, node -> node.getType().getDescription());
        // Cell editors open through EditorActivationStrategy or the keyboard, and the focused cell
        // is highlighted.
        TreeViewerEditor.create(viewer, new TreeViewerFocusCellManager(viewer, new FocusCellOwnerDrawHighlighter(viewer)),
                new EditorActivationStrategy(viewer), ColumnViewerEditor.KEYBOARD_ACTIVATION);

        // The table page is added first, so toolbar item 0 is the table's radio item, which is
        // selected below.
        addPage(toolBar, "Table View", table.getControl());
        addPage(toolBar, "Tree View", viewer.getTree());
        // Setting the selection sends no Selection event, so the stack's top control is also set
        // directly to match it.
        toolBar.getItem(0).setSelection(true);
        stack.topControl = table.getControl();
    }

    /** a node's value as a cell shows it: a count for embedded documents and arrays */
    public static String valueText(DocumentNode node) {
        // An array node typed ARRAY with 3 children shows "[ 3 elements ]". A DocumentArray of any
        // other type falls through to the object text.
        if (node instanceof DocumentArray && node.getType() == FieldType.ARRAY) {
            return "[ " + node.getChildCount() + " elements ]";
        } else if (node instanceof DocumentArray || node instanceof DocumentObject) {
            // An embedded document with 2 fields shows "{ 2 fields }".
            return "{ " + node.getChildCount() + " fields }";
        }
        // Scalars are shown in serialized text form.
        return SERIALIZER.serialize(node);
    }

    public Control getControl() {
        return control;
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    public MongoCollection<Document> getCollection() {
        return collection;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Reads the documents the filter finds, up to the initial page size, and shows them. */
    public void find(Bson filter) {
        List<RootDocument> documents = new ArrayList<>();
        // The page size comes from the settings, e.g. 50 reads at most 50 matching documents, each
        // converted to a RootDocument.
        for (Document document : collection.find(filter).limit(AppSettings.getInstance().getInitialPageSize())) {
            documents.add(BsonConverter.toDocument(document));
        }
        show(documents);
    }

    /** Shows the documents in place of those shown before. */
    public void show(List<RootDocument> documents) {
        // Replaces the container's documents. The table rebuilds its columns from them, and the
        // tree takes the same container.
        container.setDocuments(documents);
        table.setInput(container);
        viewer.setInput(container);
        // Expands only the first document, and only one level, when the setting is on and there is
        // something to expand.
        if (AppSettings.getInstance().isAutoExpandFirstDocument() && !container.isEmpty()) {
            viewer.expandToLevel(container.first(), 1);
        }
    }

    /**
     * Redraws both pages but keeps the table's current columns; only table.setInput rebuilds them.
     */
    public void refresh() {
        table.refresh();
        viewer.refresh();
    }

    /** Renames the field in its document, replacing a field of the new name as MongoDB does. */
    public void renameNode(DocumentNode node, String newName) {
        // An unchanged name needs no write.
        if (newName.equals(node.getName())) {
            return;
        }
        String path = node.getPath();
        // Replaces the last path segment: path "address.city", name "city", newName "town" gives
        // "address." + "town" = "address.town".
        String newPath = path.substring(0, path.length() - node.getName().length()) + newName;
        // The model is changed only when the rename reached the document.
        if (write(node.getRoot(), Updates.rename(path, newPath), collection)) {
            // The node itself can't match, since its name differs from newName. A sibling that
            // already has newName is dropped from the parent, so the model keeps one field of that
            // name.
            node.getSiblings().stream().filter(s -> ((DocumentNode) s).getName().equals(newName)).findFirst()
                    .ifPresent(s -> node.getParent().getChildren().remove(s));
            node.setName(newName);
            // Column titles come from field paths, so the table is rebuilt. The tree only needs a
            // refresh.
            table.setInput(container);
            viewer.refresh();
        }
    }

    /** Applies the update to the document in the target collection; tells the user when that fails. */
    public boolean write(RootDocument document, Bson update, MongoCollection<Document> target) {
        try {
            // The document is matched by its id field, with the id node converted to BSON.
            Bson filter = Filters.eq(document.getIdKey(), BsonConverter.toBson(document.getIdNode()));
            // A match count of zero means no document has that id any more. Modified count is not
            // checked, so writing an unchanged value still counts as success.
            if (target.updateOne(filter, update).getMatchedCount() > 0) {
                return true;
            }
            ErrorDialogs.showError(control.getShell(), "Update failed", "The document is no longer in the collection.");
        } catch (MongoException e) {
            ErrorDialogs.showError(control.getShell(), "Update failed", e.getMessage(), e);
        }
        // Both failure paths return false after showing a dialog, and callers then leave the model
        // as it is.
        return false;
    }

    private String documentLabel(RootDocument document) {
        // The index is 1-based: the third document with an id node shows "(3) " plus the
        // serialized id; one without an id node shows "(3)".
        String id = document.getIdNode() == null ? "" : " " + SERIALIZER.serialize(document.getIdNode());
        return "(" + (container.indexOf(document) + 1) + ")" + id;
    }

    private void addPage(ToolBar toolBar, String text, Control page) {
        ToolItem item = new ToolItem(toolBar, SWT.RADIO);
        item.setText(text);
        // Each radio item puts its own page on top.
        item.addListener(SWT.Selection, e -> {
            stack.topControl = page;
            // StackLayout applies topControl only when it lays out, so the parent must be laid out
            // again.
            page.getParent().layout();
        });
    }

    /**
     * Each column's text is the function applied to the row's node; the column is returned so a
     * caller can add editing support.
     */
    private TreeViewerColumn addTreeColumn(String title, int width, Function<DocumentNode, String> text) {
        TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        column.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return text.apply((DocumentNode) element);
            }
        });
        return column;
    }

    /** the container's documents, each with its fields below it */
    private static class DocumentTreeContent implements ITreeContentProvider {

        @Override
        public Object[] getElements(Object input) {
            // Top-level elements are the container's documents.
            return ((DocumentContainer) input).toArray();
        }

        @Override
        public Object[] getChildren(Object element) {
            // Only root documents are sorted when the setting is on; embedded fields keep their
            // stored order.
            if (element instanceof RootDocument && AppSettings.getInstance().isSortKeysAlphabetically()) {
                return ((RootDocument) element).getSortedChildren().toArray();
            }
            return ((DocumentNode) element).getChildren().toArray();
        }

        @Override
        public Object getParent(Object element) {
            return ((DocumentNode) element).getParent();
        }

        @Override
        public boolean hasChildren(Object element) {
            // Empty embedded documents and arrays get no expander, because this checks the child
            // count.
            return ((DocumentNode) element).getChildCount() > 0;
        }
    }
}
