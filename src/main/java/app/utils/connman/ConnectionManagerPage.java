/*
 * Builds a JFace tree with four columns: at the top level it lists the source's folders followed
 * by connections outside any folder, and each folder's connections are its children. All data
 * comes from dialog.getConnectionSource() each time the content provider is asked. Double-clicks
 * and selection changes call back into the dialog through performAction and updateButtons, and the
 * dialog in turn asks the page for the selection, the expanded folders and renaming. When
 * renameInPlace is set, the Name column can be edited with F2 or through rename, and the trimmed
 * name is saved through the source.
 */
package app.utils.connman;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;

import app.utils.ConnectionRecordPropertyAccessor;
import t3.folders.FolderNode;
import t3.model.ConnectionType;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

/**
 * The connection manager's tree: folders with their connections, and the connections outside any
 * folder. Names can be edited in place (F2) when renameInPlace is set.
 */
public class ConnectionManagerPage {
    /**
     * The zone is needed because an Instant has no date fields of its own; formatting one without
     * a zone would throw.
     */
    private static final DateTimeFormatter CONNECTED_FORMAT = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
            .withZone(ZoneId.systemDefault());
    private final ConnectionManagerDialog dialog;
    private final boolean renameInPlace;
    private final Icon recordIcon;
    private final TreeViewer viewer;

    public ConnectionManagerPage(ConnectionManagerDialog dialog, Composite parent, boolean renameInPlace,
            ConnectionType type) {
        this.dialog = dialog;
        this.renameInPlace = renameInPlace;
        // SQL connections get the table icon and every other type the database icon.
        this.recordIcon = type == ConnectionType.SQL_CONNECTION ? Icon.Table : Icon.Database;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        new Label(composite, SWT.NONE).setText(type.getLabel() + " connections:");
        // MULTI allows several rows to be selected, so the actions that need one connection check
        // the count first.
        viewer = new TreeViewer(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        Tree tree = viewer.getTree();
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The hints set the tree's starting size, and with it the dialog's size when no size is
        // stored.
        treeData.widthHint = 700;
        treeData.heightHint = 300;
        tree.setLayoutData(treeData);

        // Name is added first, so addColumn makes it the only column that shows folder names and
        // icons.
        TreeViewerColumn nameColumn = addColumn("Name", 220, ConnectionRecord::getName);
        addColumn("Server", 220, record -> String.join(", ", record.getServerNames()));
        addColumn("User", 100, ConnectionRecord::getUserName);
        addColumn("Last connected", 160,
                record -> record.getConnectedAt() == null ? "" : CONNECTED_FORMAT.format(record.getConnectedAt()));
        if (renameInPlace) {
            nameColumn.setEditingSupport(new NameEditingSupport());
            // Editing starts only on F2 or on a programmatic editElement call (rename), so a mouse
            // click never opens the editor and a double-click stays a connect.
            TreeViewerEditor.create(viewer, new ColumnViewerEditorActivationStrategy(viewer) {
                @Override
                protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                    return event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
                            || event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED
                                    && event.keyCode == SWT.F2;
                }
            }, ColumnViewerEditor.DEFAULT);
        }
        viewer.setContentProvider(new FolderContentProvider());
        // A double-click connects only when exactly one connection is selected; double-clicking a
        // folder does nothing here.
        viewer.addDoubleClickListener(event -> {
            if (getSelectedRecords().size() == 1) {
                dialog.performAction();
            }
        });
        viewer.addSelectionChangedListener(event -> dialog.updateButtons());
        // The input is the ConnectionManager, but the content provider ignores it and asks the
        // dialog's source on every call.
        viewer.setInput(dialog.getConnectionSource());
    }

    private TreeViewerColumn addColumn(String title, int width, Function<ConnectionRecord, String> text) {
        TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        // The count is read after this column is created, so it is 1 only for the first column
        // added.
        boolean first = viewer.getTree().getColumnCount() == 1;
        column.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // A folder shows its name in the first column and blank cells in the others.
                if (element instanceof FolderNode folder) {
                    return first ? folder.getName() : "";
                }
                // Every other element is cast to ConnectionRecord; the content provider yields
                // only folders and connections.
                return text.apply((ConnectionRecord) element);
            }

            @Override
            public Image getImage(Object element) {
                if (!first) {
                    return null;
                }
                // Only the first column shows icons: the folder icon for folders and the type's
                // icon for connections.
                return IconProvider.getImage(element instanceof FolderNode ? Icon.OpenConnectionsTreeFolder : recordIcon);
            }
        });
        return column;
    }

    public Tree getControl() {
        return viewer.getTree();
    }

    public void refresh() {
        viewer.refresh();
    }

    /** The selected folders and connections. */
    public List<?> getSelection() {
        // Folders and connections may be mixed, in the order of the viewer's selection.
        return ((IStructuredSelection) viewer.getSelection()).toList();
    }

    public List<ConnectionRecord> getSelectedRecords() {
        // Folders are dropped, so the list may be empty even when something is selected.
        return getSelection().stream().filter(ConnectionRecord.class::isInstance).map(ConnectionRecord.class::cast)
                .toList();
    }

    /** The selected folder, or the folder of the selected connection; null for the top. */
    public UUID getSelectedFolderId() {
        // With several rows selected, only the first one decides the folder.
        Object first = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
        if (first instanceof FolderNode folder) {
            return folder.getId();
        }
        return first instanceof ConnectionRecord record ? record.getFolderId() : null;
    }

    public List<UUID> getExpandedFolderIds() {
        List<UUID> ids = new ArrayList<>();
        for (Object element : viewer.getExpandedElements()) {
            // The cast relies on folders being the only elements with children, so only folders
            // can be expanded.
            ids.add(((FolderNode) element).getId());
        }
        return ids;
    }

    public void setExpandedFolderIds(Collection<UUID> ids) {
        // Ids that match no current folder, such as those of removed folders, are dropped.
        viewer.setExpandedElements(dialog.getConnectionSource().getFolders().stream()
                .filter(folder -> ids.contains(folder.getId())).toArray());
    }

    public boolean isRenameInPlace() {
        return renameInPlace;
    }

    /** Starts editing the name of the selected connection. */
    public void rename() {
        // Edits column 0, the Name column, of the first selected connection; it throws when no
        // connection is selected, and the menu offers Rename only when exactly one is.
        viewer.editElement(getSelectedRecords().get(0), 0);
    }

    private class FolderContentProvider implements ITreeContentProvider {

        @Override
        public Object[] getElements(Object input) {
            // Folders come first and connections without a folder follow, so folders sit above
            // them at the top level.
            List<Object> top = new ArrayList<>(dialog.getConnectionSource().getFolders());
            top.addAll(recordsIn(null));
            return top.toArray();
        }

        @Override
        public Object[] getChildren(Object parent) {
            // Connections have no children.
            return parent instanceof FolderNode folder ? recordsIn(folder.getId()).toArray() : new Object[0];
        }

        @Override
        public Object getParent(Object element) {
            return null;
        }

        @Override
        public boolean hasChildren(Object element) {
            // Builds the full child list, so a folder without connections shows no expand arrow.
            return getChildren(element).length > 0;
        }

        /** Records of a folder; those of the top also include records whose folder is gone. */
        private List<ConnectionRecord> recordsIn(UUID folderId) {
            ConnectionManager manager = dialog.getConnectionSource();
            // Example: entries whose folder ids are F1 (a current folder), null and F9 (a removed
            // folder); recordsIn(null) returns the second and third, recordsIn(F1) the first. Each
            // entry is looked up by id with findRecord and cast to ConnectionRecord.
            List<UUID> folderIds = manager.getFolders().stream().map(FolderNode::getId).toList();
            return manager.getEntries().stream()
                    .filter(entry -> Objects.equals(entry.getFolderId(), folderId)
                            || folderId == null && !folderIds.contains(entry.getFolderId()))
                    .map(entry -> (ConnectionRecord) manager.findRecord(entry.getId())).toList();
        }
    }

    private class NameEditingSupport extends EditingSupport {

        private final ConnectionRecordPropertyAccessor accessor = new ConnectionRecordPropertyAccessor();

        NameEditingSupport() {
            super(viewer);
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            // Each edit gets a new text editor on the tree.
            return new TextCellEditor(viewer.getTree());
        }

        @Override
        protected boolean canEdit(Object element) {
            // Folders cannot be edited in place.
            return element instanceof ConnectionRecord;
        }

        @Override
        protected Object getValue(Object element) {
            return accessor.getValueName(element);
        }

        @Override
        protected void setValue(Object element, Object value) {
            ConnectionRecord record = (ConnectionRecord) element;
            // The name is trimmed, so "  Prod  " becomes "Prod"; a blank or unchanged name is
            // dropped and nothing is saved.
            String name = ((String) value).trim();
            if (!name.isEmpty() && !name.equals(record.getName())) {
                accessor.setValue(record, name);
                dialog.getConnectionSource().save(record);
            }
        }
    }
}
