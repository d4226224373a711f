/*
 * Shows root mappings in a three-column tree: the source path with an icon, the target table name
 * and the column count, with nodes that are not included greyed. The viewer input is an array of
 * roots. select replaces it with a single root, removeMapping filters one out, and getRootMapping
 * reads its first entry. The selection queries hand the viewer's selected MappingNode elements to
 * the mapping actions and the editor.
 */
package t3.eldanex.gui.sqlmigration;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.MappingNode;

/**
 * The tree of a root mapping: the source, its collection tables and their child tables, with the
 * target table of each. Excluded mappings are greyed.
 */
public class MappingTreePanel extends Composite {
    private final TreeViewer viewer;

    public MappingTreePanel(Composite parent, int style) {
        super(parent, style);
        setLayout(new FillLayout());
        viewer = new TreeViewer(this, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        viewer.getTree().setHeaderVisible(true);
        viewer.setContentProvider(new ITreeContentProvider() {
            @Override
            public Object[] getElements(Object input) {
                // The input is the array of roots, so each root becomes a top-level element.
                return (Object[]) input;
            }

            @Override
            public Object[] getChildren(Object node) {
                return ((MappingNode) node).getChildren().toArray();
            }

            @Override
            public Object getParent(Object node) {
                return ((MappingNode) node).getParent();
            }

            @Override
            public boolean hasChildren(Object node) {
                // A node shows an expander only when its children list is not empty.
                return !((MappingNode) node).getChildren().isEmpty();
            }
        });
        column("Source", 260, node -> node.getSourcePath());
        column("Table", 220, MappingNode::getTableName);
        // The root and nodes without a target table show an empty cell instead of a count.
        column("Columns", 80, node -> node instanceof ExportMapping || node.getTargetTable() == null ? ""
                : String.valueOf(node.getTargetTable().getColumns().size()));
        // Starts with an empty array, so getRootMapping gives null until a root is selected.
        viewer.setInput(new ExportMapping[0]);
    }

    private void column(String title, int width, Function<MappingNode, String> text) {
        TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        column.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return text.apply((MappingNode) element);
            }

            @Override
            public Image getImage(Object element) {
                // Only the Source column carries an icon: a database for the root and a table for
                // every other node.
                if (!title.equals("Source")) {
                    return null;
                }
                return IconProvider.getImage(element instanceof ExportMapping ? Icon.Database : Icon.Table);
            }

            @Override
            public Color getForeground(Object element) {
                // Null keeps the default color for included nodes.
                return ((MappingNode) element).isIncluded() ? null : getDisplay().getSystemColor(SWT.COLOR_GRAY);
            }
        });
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    /** The root mapping shown, or null. */
    public ExportMapping getRootMapping() {
        Object[] input = (Object[]) viewer.getInput();
        // Only the first root in the input counts here.
        return input.length == 0 ? null : (ExportMapping) input[0];
    }

    /** Selects a root mapping, showing it in place of the shown one first; null clears the selection. */
    public void select(ExportMapping mapping) {
        // The input is replaced only for a different root, so reselecting the shown one keeps its
        // expansion; a new root is expanded three levels deep.
        if (mapping != null && mapping != getRootMapping()) {
            viewer.setInput(new ExportMapping[] {mapping});
            viewer.expandToLevel(3);
        }
        viewer.setSelection(mapping == null ? StructuredSelection.EMPTY : new StructuredSelection(mapping));
    }

    public void removeMapping(ExportMapping mapping) {
        // Removal is by identity; when the removed root was the only one, the input becomes empty
        // and getRootMapping gives null.
        viewer.setInput(Arrays.stream((ExportMapping[]) viewer.getInput()).filter(m -> m != mapping)
                .toArray(ExportMapping[]::new));
    }

    /** The first selected mapping, or null. */
    public MappingNode getSelectedMapping() {
        return (MappingNode) viewer.getStructuredSelection().getFirstElement();
    }

    @SuppressWarnings("unchecked")
    public List<MappingNode> getSelectedMappings() {
        // The list holds only MappingNode elements, because the content provider yields nothing
        // else.
        return viewer.getStructuredSelection().toList();
    }

    public void revealSelection() {
        MappingNode selected = getSelectedMapping();
        if (selected != null) {
            viewer.reveal(selected);
        }
    }
}
