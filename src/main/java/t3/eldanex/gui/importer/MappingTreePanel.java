/*
 * Edits a unit's field mappings as a tree: it works on copies of the unit's field specs, wraps
 * them in a root TableNode, and hands an ImportTreeBuilder to a MappingsTable. The context menu is
 * filled from getActions, which picks actions by the type of the first selected row. Adding fields
 * or relationships reads the source through SourceTables, so it needs the editor's source
 * connection. Renames, link edits and removals change the FieldSpec objects in place. Every change
 * ends in refresh, which rebuilds the whole tree. Only the copied list is edited, so the unit
 * itself is untouched until a caller takes fields.
 */
package t3.eldanex.gui.importer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.eldanex.gui.MenuPopulator;
import t3.utils.export.unit.FieldSpec;
import t3.utils.export.unit.SqlImportUnit;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.mapping.MappingSource;
import t3.utils.mapping.Relationship;
import t3.utils.mapping.TableNode;
import t3.utils.mapping.rules.MappingRules;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Edits a copy of a unit's fields as a tree: fields from columns, relationships that embed related
 * tables, and the fields of those tables. Fields are renamed, added, removed and moved by drag.
 */
class MappingTreePanel extends Composite {

  final SqlImportEditor controller;
  final SqlImportUnit unit;
  /**
   * Holds a new FieldSpec built from each of the unit's specs; every edit in the panel changes
   * this list or the specs inside it.
   */
  final List<FieldSpec> fields;
  final ActionToolbar toolbar;
  final MappingsTable table;
  DraggableNode draggedNode;

  MappingTreePanel (Composite parent, SqlImportEditor controller, SqlImportUnit unit) {
    super(parent, SWT.NONE);
    this.controller = controller;
    this.unit = unit;
    // A null field list on the unit starts as an empty list, so the root node always has a list
    // that fields can be added to.
    fields = unit.getFieldSpecs() == null ? new ArrayList<>() : unit.getFieldSpecs().stream().map(FieldSpec::new).collect(Collectors.toList());
    setLayout(GridLayoutBuilder.compact().build());
    toolbar = new ActionToolbar(this);
    table = new MappingsTable(this);
    table.viewer.getControl().setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).hint(560, 380).build());
    // The toolbar is updated on every selection change, since the actions on offer depend on the
    // selected row.
    table.viewer.addSelectionChangedListener(e -> toolbar.update());
    new EditDoubleClickHandler(this, table.viewer);
    // Drag and drop both use text transfer and allow only moves; the drag source and drop listener
    // get this panel.
    Transfer[] transfers = {TextTransfer.getInstance()};
    table.viewer.addDragSupport(DND.DROP_MOVE, transfers, new ImportDragSource(this));
    table.viewer.addDropSupport(DND.DROP_MOVE, transfers, new MappingDropListener(this));

    Menu menu = new Menu(table.viewer.getControl());
    table.viewer.getControl().setMenu(menu);
    menu.addMenuListener(new MenuAdapter() {
      @Override public void menuShown (MenuEvent e) {
        // The menu is rebuilt each time it opens, so it lists only the actions for the row
        // selected at that moment, in ActionKind order because getActions returns an EnumMap.
        MenuPopulator.clear(menu);
        getActions().forEach((kind, action) -> {
          MenuAction entry = new MenuAction(kind.label, action);
          MenuItem item = new MenuItem(menu, SWT.PUSH);
          item.setText(entry.description);
          item.addListener(SWT.Selection, event -> entry.action.run());
        });
      }
    });
    refresh();
  }

  void refresh () {
    // For a query-based unit the root gets a null table name, which getActions and columnsOf treat
    // as the query's node.
    TableNode root = new TableNode(unit.getSourceCatalog(), unit.getSourceSchema(), unit.getSourceQuery() != null ? null : unit.getSourceTableName(), fields);
    // Each refresh gives the table a new builder over the same fields, so all rows are rebuilt
    // from the current specs.
    table.show(new ImportTreeBuilder(new MappingSource(root), MappingRules::new));
    toolbar.update();
  }

  MappingRow getSelectedNode () {
    // Returns null when nothing is selected; the cast relies on the tree holding only MappingRow
    // elements.
    return (MappingRow)((IStructuredSelection)table.viewer.getSelection()).getFirstElement();
  }

  /** The actions the selected row offers; adding needs the source connection. */
  Map<ActionKind, Runnable> getActions () {
    Map<ActionKind, Runnable> actions = new EnumMap<>(ActionKind.class);
    MappingRow row = getSelectedNode();
    // Without a source connection a node row offers no add actions, and because this branch is
    // tested first it never gets an edit action.
    if (row instanceof NodeRow && controller.sourceConnection != null) {
      TableNode node = ((NodeRow)row).node;
      actions.put(ActionKind.ADD_FIELD, () -> addFields(node));
      // Relationships come from a named table's foreign keys, so the query's node offers only Add
      // Field.
      if (node.getName() != null) {
        actions.put(ActionKind.ADD_LINK, () -> addRelationships(node));
      }
    } else if (row instanceof LeafRow) {
      actions.put(ActionKind.EDIT, () -> rename((LeafRow)row));
    } else if (row instanceof LinkRow) {
      actions.put(ActionKind.EDIT, () -> editLink((LinkRow)row));
    }
    if (row instanceof DraggableNode) {
      // Drops the row's spec from the list that contains it, then rebuilds the tree so the row
      // disappears.
      actions.put(ActionKind.REMOVE, () -> {
        ((DraggableNode)row).container.remove(((DraggableNode)row).spec);
        refresh();
      });
    }
    return actions;
  }

  /** The columns of the table, or of the unit's query for the query's node. */
  List<String> columnsOf (TableNode node) {
    // A null name marks the root of a query-based unit, whose columns are read by running the
    // unit's query.
    if (node.getName() == null) {
      return SourceTables.queryColumns(controller.sourceConnection, unit.getSourceQuery());
    }
    return SourceTables.columns(controller.sourceConnection, node.getCatalog(), node.getSchema(), node.getName());
  }

  private void addFields (TableNode node) {
    // Columns already mapped are left out; for example, with columns a, b and c and a field on b,
    // the dialog offers a and c.
    List<String> mapped = node.getFields().stream().map(FieldSpec::getColumn).collect(Collectors.toList());
    List<String> columns = columnsOf(node).stream().filter(column -> !mapped.contains(column)).collect(Collectors.toList());
    if (columns.isEmpty()) {
      ErrorDialogs.showInfo(getShell(), "Add Field", "Every column of " + node.getLabel() + " is mapped already.");
      return;
    }
    ColumnsDialog dialog = new ColumnsDialog(getShell(), columns);
    if (dialog.open() == Window.OK) {
      // Each chosen column becomes a field named like the column.
      node.getFields().addAll(SourceTables.fields(dialog.chosen));
      refresh();
    }
  }

  private void addRelationships (TableNode node) {
    List<FieldSpec> candidates = SourceTables.relationships(controller.sourceConnection, node.getCatalog(), node.getSchema(), node.getName());
    if (candidates.isEmpty()) {
      ErrorDialogs.showInfo(getShell(), "Add Relationship", node.getLabel() + " has no foreign keys of one column to follow.");
      return;
    }
    // Each candidate becomes a Relationship that also receives the full candidate list.
    List<Relationship> offered = candidates.stream().map(spec -> new Relationship(spec, candidates)).collect(Collectors.toList());
    AddRelationshipDialog dialog = new AddRelationshipDialog(getShell(), offered);
    if (dialog.open() == Window.OK) {
      // Only the chosen relationships' specs are appended to the node's fields.
      dialog.chosen.forEach(link -> node.getFields().add(link.getSpec()));
      refresh();
    }
  }

  private void rename (LeafRow row) {
    // The validator rejects an empty name or one starting with '$', such as '$id'; returning null
    // accepts the name and lets OK close the dialog.
    InputDialog dialog = new InputDialog(getShell(), "Rename Field", "Field name for column " + row.spec.getColumn() + ":", row.spec.getField(),
        name -> name.isEmpty() || name.startsWith("$") ? "A field name must not be empty or start with '$'" : null);
    if (dialog.open() == Window.OK) {
      row.spec.setField(dialog.getValue());
      refresh();
    }
  }

  private void editLink (LinkRow row) {
    // Without a source connection the link dialog gets an empty column list; the tree is rebuilt
    // only when the dialog is confirmed.
    if (new LinkDialog(getShell(), row.spec, controller.sourceConnection == null ? List.of() : columnsOf(row.parent)).open() == Window.OK) {
      refresh();
    }
  }
}
