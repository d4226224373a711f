/*
 * Decides which tree edits the current selection allows and carries them out on the selected
 * mapping nodes. The can- and is- queries only read the tree panel's selection, so the panel can
 * enable its controls from them. The actions assume the matching query held: move, edit and
 * addSibling expect exactly one selected node. Every action that changes the model ends in
 * changed, which refreshes the root mapping, then the viewer, and reselects the node it touched
 * when there is one.
 */
package t3.eldanex.gui.sqlmigration;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.MappingNode;

/**
 * What can be done to the mappings selected in the tree, and doing it. Every change refreshes the
 * root mapping, which tells its listeners.
 */
public class MappingActions {
    private final MappingTreePanel tree;

    public MappingActions(MappingTreePanel tree) {
        this.tree = tree;
    }

    /**
     * Gives the node only when exactly one is selected; no selection or several give null, which
     * the single-node queries treat as not allowed.
     */
    private MappingNode single() {
        List<MappingNode> selection = tree.getSelectedMappings();
        return selection.size() == 1 ? selection.get(0) : null;
    }

    /** A selection that holds mappings, but not the root. */
    private boolean tablesSelected() {
        List<MappingNode> selection = tree.getSelectedMappings();
        return !selection.isEmpty() && selection.stream().noneMatch(node -> node instanceof ExportMapping);
    }

    /**
     * Position of the single selected node among its parent's children, or -1 when there is no
     * single selection or the node is the root, which has no parent. Example: the third of five
     * children gives 2, so both canMoveUp and canMoveDown hold.
     */
    private int indexOfSingle() {
        MappingNode node = single();
        return node == null || node.getParent() == null ? -1 : node.getParent().getChildren().indexOf(node);
    }

    public boolean canAddChild() {
        MappingNode node = single();
        return node != null && !node.getChildCandidates().isEmpty();
    }

    public boolean canAddSibling() {
        MappingNode node = single();
        return node != null && node.getParent() != null && !node.getParent().getChildCandidates().isEmpty();
    }

    public boolean canRemove() {
        return tablesSelected();
    }

    public boolean canEdit() {
        return indexOfSingle() >= 0;
    }

    public boolean canToggle() {
        return tablesSelected();
    }

    public boolean isIncluded() {
        return tablesSelected() && tree.getSelectedMappings().stream().allMatch(MappingNode::isIncluded);
    }

    public boolean canMoveUp() {
        return indexOfSingle() > 0;
    }

    /**
     * With five siblings the size less one is 4, so index 4, the last child, fails the check and
     * cannot move down.
     */
    public boolean canMoveDown() {
        int index = indexOfSingle();
        return index >= 0 && index < single().getParent().getChildren().size() - 1;
    }

    public void addChild() {
        offerChildren(single());
    }

    public void addSibling() {
        offerChildren(single().getParent());
    }

    /** A menu at the pointer offers the candidates; the one picked becomes a child. */
    private void offerChildren(MappingNode parent) {
        // The menu only lists the candidates; a child is created only when an item is picked,
        // through that item's listener.
        Menu menu = new Menu(tree.getShell(), SWT.POP_UP);
        for (String candidate : parent.getChildCandidates()) {
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(candidate);
            item.addListener(SWT.Selection, e -> addChild(parent, candidate));
        }
        menu.setLocation(tree.getDisplay().getCursorLocation());
        menu.setVisible(true);
    }

    public void addChild(MappingNode parent, String candidate) {
        changed(parent.addChild(candidate));
    }

    public void remove() {
        // Each selected node removes itself; changed gets null, so no selection is set afterward.
        tree.getSelectedMappings().forEach(MappingNode::remove);
        changed(null);
    }

    public void setIncluded(boolean included) {
        List<MappingNode> selection = tree.getSelectedMappings();
        selection.forEach(node -> node.setIncluded(included));
        changed(null);
    }

    public void move(int delta) {
        MappingNode node = single();
        node.move(delta);
        changed(node);
    }

    /** Renames the table of the selected mapping. */
    public void edit() {
        MappingNode node = single();
        // The validator rejects empty and whitespace-only names, so OK stays disabled until the
        // name has text; the stored name is trimmed.
        InputDialog dialog = new InputDialog(tree.getShell(), "Edit Mapping", "Target table name of " + node.getSourcePath() + ":",
                node.getTableName(), text -> text.isBlank() ? "The table needs a name." : null);
        if (dialog.open() == Window.OK) {
            node.setTableName(dialog.getValue().trim());
            changed(node);
        }
    }

    private void changed(MappingNode select) {
        // The model is refreshed before the viewer so the tree redraws from updated nodes; passing
        // true to setSelection also scrolls the reselected node into view.
        tree.getRootMapping().refresh();
        tree.getViewer().refresh();
        if (select != null) {
            tree.getViewer().setSelection(new StructuredSelection(select), true);
        }
    }
}
