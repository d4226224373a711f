/*
 * Builds the main editor tab for a SQL-to-MongoDB import job, from top to bottom: a connection
 * panel with source and target selectors, a toolbar for adding, editing and removing import units,
 * and a checkbox table listing the job's units. Most created widgets are stored on the controller
 * instead of on the tab, and the listeners, label providers and editing supports get the tab and
 * controller to act through. Each edit, whether a check toggle, a cell edit or a target change,
 * writes into the job or unit, refreshes the viewer where needed and marks the editor dirty. Drag
 * and drop within the table is wired last.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.export.selectors.MongoConnectionSelector;
import t3.utils.export.ui.SqlConnectionSelector;
import t3.utils.gui.EditorActivationStrategy;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.keys.KeyCommand;
import t3.utils.keys.KeyHandler;
import t3.utils.keys.KeyStrokeBuilder;
import t3.utils.export.unit.ImportUnit;
import t3.utils.state.Snapshot;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;
import t3.utils.widgets.tabs.EditorTab;

public final class ImportTab extends EditorTab {

  final SqlImportEditor controller;
  List pendingItems;

  private static final String TAB_TITLE = "MainTab";

  /**
   * The construction order follows the visual order, because each composite is added to its parent
   * in the order it is created.
   */
  public ImportTab (SqlImportEditor controller, Composite parent, int style) {
    super(parent, style);
    this.controller = controller;

    setLayout(GridLayoutBuilder.compactWithoutSpacing().build());

    // The connection panel uses two columns: the source label and selector share the first row,
    // and the target selector's composite spans both columns below them.
    controller.connectionPanel = new Composite(this, SWT.NONE);
    controller.connectionPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    controller.connectionPanel.setLayout(GridLayoutBuilder.compact().columns(2).marginsEach(5, 5, 5, 8).verticalSpacing(WidgetUtils.scale(5)).build());

    Label label = new Label(controller.connectionPanel, SWT.NONE);
    label.setText("Source SQL connection:");
    label.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).build());

    controller.sourceConnectionSelector = new SqlConnectionSelector(controller.connectionPanel, new SourceConnectionListener(this, controller));
    controller.sourceConnectionSelector.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).align(SWT.FILL, SWT.CENTER).build());
    // initialize runs only after the selector's layout data is set.
    controller.sourceConnectionSelector.initialize();

    Composite composite = new Composite(controller.connectionPanel, SWT.NONE);
    composite.setLayout(GridLayoutBuilder.compact().columns(2).build());
    composite.setLayoutData(LayoutDataBuilder.fillDefaults().span(2, 1).grab(true, true).align(SWT.FILL, SWT.FILL).build());

    controller.targetConnectionSelector = MongoConnectionSelector.create(composite, "Target MongoDB connection", true);
    // A null connection clears the job's target settings. Otherwise the settings are taken from
    // the chosen connection. In both cases the controller is told about the new connection and
    // marked dirty.
    controller.targetConnectionSelector.onChange(connection -> {
      if (connection == null) controller.importJob.setTargetSettings(null);
      else controller.importJob.setTargetSettings(connection.getSettings());
      controller.setTargetConnection(connection);
      controller.markDirty();
    });

    WidgetUtils.createSeparator(this);
    Composite importHeaderPanel = new Composite(this, SWT.NONE);
    importHeaderPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
    importHeaderPanel.setLayout(GridLayoutBuilder.compact().marginsEach(5, 5, 5, 5).build());
    ToolBar toolbar = WidgetFactory.TOOL_BAR.create(importHeaderPanel);
    toolbar.setLayoutData(LayoutDataBuilder.fillDefaults().build());
    controller.addFromTableItem = new ToolItem(toolbar, SWT.PUSH);
    controller.addFromTableItem.setImage(IconProvider.getImage(Icon.Add));
    controller.addFromTableItem.setText("Add from source table");
    controller.addFromTableItem.setToolTipText("Add from source table");
    controller.addFromTableItem.addSelectionListener(new AddFromTableListener(this, controller));
    // The three add buttons start enabled only if a source connection already exists when the tab
    // is built.
    controller.addFromTableItem.setEnabled(controller.sourceConnection != null);

    controller.addFromQueryItem = new ToolItem(toolbar, SWT.PUSH);
    controller.addFromQueryItem.setImage(IconProvider.getImage(Icon.Add));
    controller.addFromQueryItem.setText("Add from custom SQL query");
    controller.addFromQueryItem.setToolTipText("Add from custom SQL query");
    controller.addFromQueryItem.addSelectionListener(new AddFromQueryListener(this, controller));
    controller.addFromQueryItem.setEnabled(controller.sourceConnection != null);

    controller.addFromHackoladeItem = new ToolItem(toolbar, SWT.PUSH);
    controller.addFromHackoladeItem.setImage(IconProvider.getImage(Icon.Add));
    controller.addFromHackoladeItem.setText("Add from Hackolade file");
    controller.addFromHackoladeItem.setToolTipText("Add from Hackolade file");
    controller.addFromHackoladeItem.addSelectionListener(new AddFromHackoladeListener(this, controller));
    controller.addFromHackoladeItem.setEnabled(controller.sourceConnection != null);

    new ToolItem(toolbar, SWT.SEPARATOR);

    ToolItem mappingsItem = new ToolItem(toolbar, SWT.PUSH);
    mappingsItem.setImage(IconProvider.getImage(Icon.Edit));
    mappingsItem.setText("Mappings");
    mappingsItem.setToolTipText("Edit relationship mappings");
    mappingsItem.addSelectionListener(new EditMappingsListener(this, controller));
    // Starts disabled; the selection listener below enables it once at least one unit is selected.
    mappingsItem.setEnabled(false);

    final ToolItem removeItem = new ToolItem(toolbar, SWT.PUSH);
    removeItem.setImage(IconProvider.getImage(Icon.Delete));
    removeItem.setText("Remove");
    removeItem.setToolTipText("Remove import unit(s)");
    removeItem.addSelectionListener(new RemoveItemListener(this, controller));
    // Starts disabled for the same reason as the Mappings button.
    removeItem.setEnabled(false);

    WidgetUtils.createSeparator(this);

    Composite importUnitsPanel = new Composite(this, SWT.NONE);
    importUnitsPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());

    Table table = WidgetFactory.TABLE.create(importUnitsPanel);

    // Checked state comes from UnitCheckStateProvider, and toggling a box writes the new state
    // back as the unit's enabled flag.
    controller.unitsViewer = new CheckboxTableViewer(table);
    controller.unitsViewer.setCheckStateProvider(new UnitCheckStateProvider(this, controller));
    controller.unitsViewer.addCheckStateListener(e -> {
      ImportUnit unit = (ImportUnit)e.getElement();
      unit.setEnabled(e.getChecked());
      // Refreshing lets the label providers redraw the unit after its enabled flag changes.
      controller.unitsViewer.refresh();
      controller.markDirty();
    });

    TableColumn sourceColumn = new TableColumn(table, SWT.NONE);
    sourceColumn.setText("Source table / query");
    TableViewerColumn sourceObjectName = new TableViewerColumn(controller.unitsViewer, sourceColumn);
    sourceObjectName.setLabelProvider(new SourceObjectLabelProvider(this, controller));

    TableColumn targetDatabaseColumn = new TableColumn(table, SWT.NONE);
    targetDatabaseColumn.setText("Target database");
    TableViewerColumn targetDatabaseName = new TableViewerColumn(controller.unitsViewer, targetDatabaseColumn);
    targetDatabaseName.setLabelProvider(new TargetDatabaseLabelProvider(this, controller));

    TableColumn targetCollectionColumn = new TableColumn(table, SWT.NONE);
    targetCollectionColumn.setText("Target collection");
    TableViewerColumn targetCollectionName = new TableViewerColumn(controller.unitsViewer, targetCollectionColumn);
    targetCollectionName.setLabelProvider(new TargetCollectionLabelProvider(this, controller));

    TableColumn insertionModeColumn = new TableColumn(table, SWT.NONE);
    insertionModeColumn.setText("Insertion mode");
    TableViewerColumn insertMode = new TableViewerColumn(controller.unitsViewer, insertionModeColumn);
    insertMode.setLabelProvider(new InsertionModeLabelProvider(this, controller));

    // All four columns have weight 1, so each gets a quarter of the table width. A
    // TableColumnLayout must sit on a composite whose only child is the table, which is why the
    // table has its own panel.
    TableColumnLayout tableColumnLayout = new TableColumnLayout();
    tableColumnLayout.setColumnData(sourceColumn, new ColumnWeightData(1));
    tableColumnLayout.setColumnData(targetDatabaseColumn, new ColumnWeightData(1));
    tableColumnLayout.setColumnData(targetCollectionColumn, new ColumnWeightData(1));
    tableColumnLayout.setColumnData(insertionModeColumn, new ColumnWeightData(1));
    importUnitsPanel.setLayout(tableColumnLayout);

    // Each column has its own editing support, and each one writes into the ImportUnit for its
    // row.
    sourceObjectName.setEditingSupport(new SourceObjectEditingSupport(this, controller.unitsViewer, controller));
    targetDatabaseName.setEditingSupport(new TargetDatabaseEditingSupport(this, controller.unitsViewer, controller));
    targetCollectionName.setEditingSupport(new TargetCollectionEditingSupport(this, controller.unitsViewer, controller));
    insertMode.setEditingSupport(new InsertionModeEditingSupport(this, controller.unitsViewer, controller));
    // TABBING_VERTICAL makes Tab move the editor to the same column in the next or previous row,
    // and KEYBOARD_ACTIVATION lets the activation strategy start an editor from the keyboard.
    EditorActivationStrategy activationStrategy = new EditorActivationStrategy(controller.unitsViewer);
    TableViewerEditor.create(controller.unitsViewer, activationStrategy,
        ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);

    controller.unitsViewer.getTable().setHeaderVisible(true);
    controller.unitsViewer.getTable().setLinesVisible(false);
    // Without this, the tooltip text supplied by the label providers would not be shown.
    ColumnViewerToolTipSupport.enableFor(controller.unitsViewer);

    // The content provider casts its input to List, so setInput must always receive a List; it is
    // turned into an array on each refresh.
    controller.unitsViewer.setContentProvider((IStructuredContentProvider)input -> ((List)input).toArray());

    // The viewer's input is the job's own unit list, so changes to that list appear on the next
    // refresh.
    controller.unitsViewer.setInput(controller.importJob.getUnits());

    Table t = controller.unitsViewer.getTable();
    // The menu starts empty; MenuShowListener fills it again each time it is about to open.
    Menu contextMenu = new Menu(t);
    t.setMenu(contextMenu);

    contextMenu.addMenuListener(new MenuShowListener(this, controller, contextMenu));

    // Both buttons are enabled exactly when the selection is not empty: selecting one unit enables
    // them, and clearing the selection disables them.
    controller.unitsViewer.addSelectionChangedListener(event -> {
      mappingsItem.setEnabled(!controller.getSelectedUnits().isEmpty());
      removeItem.setEnabled(!controller.getSelectedUnits().isEmpty());
    });

    KeyStrokeBuilder ksb = new KeyStrokeBuilder();
    // The remove key command calls the same removeSelectedUnits as the Remove button and the
    // context menu item.
    ksb.withKey(KeyCommand.GENERAL_REMOVE_ITEM).onTrigger(() -> controller.removeSelectedUnits());
    KeyHandler.install(controller.unitsViewer.getTable(), ksb);

    // Called last because it attaches drag and drop to the unitsViewer created above.
    setupDragDrop();
  }

  /**
   * Allows move-only drag and drop inside the units table, carried by a text transfer, with
   * UnitDropListener handling the drop side on the same viewer.
   */
  private void setupDragDrop () {
    Transfer[] transfers = new Transfer[] {TextTransfer.getInstance()};
    controller.unitsViewer.addDragSupport(DND.DROP_MOVE, transfers, new UnitDragSourceListener(this));
    controller.unitsViewer.addDropSupport(DND.DROP_MOVE, transfers, new UnitDropListener(this, controller.unitsViewer));
  }

  /**
   * The tab's state for snapshots is captured by ImportTabSnapshot, which receives the tab itself.
   */
  @Override public final Snapshot createSnapshot () { return new ImportTabSnapshot(this); }
}
