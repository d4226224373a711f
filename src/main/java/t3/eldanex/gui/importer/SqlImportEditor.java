/*
 * The SQL to MongoDB import editor: a toolbar for run, save, open and edit, an ImportTab holding
 * the connection selectors and the unit list, and a read-only results log. Units come from source
 * tables, a custom query or a model file. Each add builds units with newUnit and passes them to
 * addUnits, which appends them to importJob, selects them and marks the editor dirty. Most actions
 * need sourceConnection, which setSourceConnection sets while enabling the add tool items. The
 * dirty flag and file path drive the tab title; save writes the job as JSON, and open replaces the
 * units and reselects the connections.
 */
package t3.eldanex.gui.importer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bson.Document;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.utils.Feature;
import app.utils.FeatureGate;
import app.utils.connman.DatabaseConnection;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingContext;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingUnit;
import t3.sqlnosql.conversion.RowOptions;
import t3.sqlnosql.metadata.SqlSession;
import t3.sqlnosql.metadata.TableInfo;
import t3.utils.export.InsertionMode;
import t3.utils.export.selectors.MongoConnectionSelector;
import t3.utils.export.ui.SqlConnectionSelector;
import t3.utils.export.unit.FieldSpec;
import t3.utils.export.unit.ImportUnit;
import t3.utils.export.unit.SqlImportUnit;
import t3.utils.export.unit.TargetLocation;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

/**
 * The SQL to MongoDB import editor: a toolbar to run, save and open the job, the import tab with the
 * connections and units, and the log of the runs.
 */
public class SqlImportEditor extends ImportComposite {

  /**
   * Base tab title; updateTitle adds '*' when dirty and the file name once saved or opened.
   */
  private static final String TITLE = "SQL \u2192 MongoDB Import";

  final SqlImportJob importJob;
  final SqlImportRunner jobRunner = new SqlImportRunner(this);
  final ImportTab mainTab;
  Composite connectionPanel;
  SqlConnectionSelector sourceConnectionSelector;
  MongoConnectionSelector targetConnectionSelector;
  /**
   * setSourceConnection enables all three once a source session arrives.
   */
  ToolItem addFromTableItem;
  ToolItem addFromQueryItem;
  ToolItem addFromHackoladeItem;
  CheckboxTableViewer unitsViewer;
  /**
   * Null until a source session is chosen; newUnit, defaultDatabase and the source reads in
   * SourceTables calls all use it.
   */
  SqlSession sourceConnection;
  DatabaseConnection targetConnection;
  private final Text results;
  /**
   * Null when the editor was not opened through open, in which case updateTitle does nothing.
   */
  private CTabItem tabItem;
  /**
   * Path of the last save or open; while it is null, save first asks for a file.
   */
  private Path file;
  private boolean dirty;

  public SqlImportEditor (Composite parent, SqlImportJob importJob) {
    super(parent, SWT.NONE);
    this.importJob = importJob;
    setLayout(GridLayoutBuilder.compactWithoutSpacing().build());

    ToolBar toolbar = WidgetFactory.TOOL_BAR.create(this);
    // Each tool item runs its action on selection; Edit uses its own listener class instead.
    addToolItem(toolbar, Icon.Run, "Run", "Run the units included in the job", jobRunner::runAll);
    addToolItem(toolbar, Icon.Save, "Save", "Save the import units to a file", this::save);
    addToolItem(toolbar, Icon.File, "Open", "Open import units from a file", this::open);
    ToolItem editItem = new ToolItem(toolbar, SWT.PUSH);
    editItem.setImage(IconProvider.getImage(Icon.Edit));
    editItem.setText("Edit");
    editItem.setToolTipText("Edit the selected import units");
    editItem.addSelectionListener(new EditSelectionListener(this));

    // ImportTab receives this editor twice, as its parent and as its controller.
    mainTab = new ImportTab(this, this, SWT.NONE);
    mainTab.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());

    WidgetUtils.createSeparator(this);
    new Label(this, SWT.NONE).setText("Results:");
    results = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
    results.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).hint(SWT.DEFAULT, WidgetUtils.scale(90)).build());
  }

  /** Opens a new editor tab; the target is the MongoDB connection the main window has, if any. */
  public static void open (CTabFolder folder, DatabaseConnection target) {
    // If the feature gate refuses, no tab is created.
    if (!FeatureGate.isEnabled(folder.getShell(), Feature.SQL_IMPORT)) {
      return;
    }
    CTabItem item = new CTabItem(folder, SWT.CLOSE);
    SqlImportEditor editor = new SqlImportEditor(folder, new SqlImportJob());
    // tabItem is set after construction, so the title is first set here rather than in the
    // constructor.
    editor.tabItem = item;
    editor.updateTitle();
    item.setControl(editor);
    item.addDisposeListener(e -> editor.dispose());
    folder.setSelection(item);
    if (target != null) {
      // Preselects the main window's MongoDB connection in the target selector.
      editor.targetConnectionSelector.select(target.getConnectionId());
    }
  }

  private void addToolItem (ToolBar toolbar, Icon icon, String text, String toolTip, Runnable action) {
    ToolItem item = new ToolItem(toolbar, SWT.PUSH);
    item.setImage(IconProvider.getImage(icon));
    item.setText(text);
    item.setToolTipText(toolTip);
    item.addListener(SWT.Selection, e -> action.run());
  }

  void setSourceConnection (SqlSession session) {
    sourceConnection = session;
    UUID id = session.getConnectionInfo().getConnectionId();
    // Every existing unit is switched to the new session's connection id, so loaded units follow
    // the chosen source.
    importJob.getUnits().forEach(unit -> ((SqlImportUnit)unit).setSourceConnectionId(id));
    addFromTableItem.setEnabled(true);
    addFromQueryItem.setEnabled(true);
    addFromHackoladeItem.setEnabled(true);
  }

  void setTargetConnection (DatabaseConnection connection) {
    targetConnection = connection;
  }

  void markDirty () {
    dirty = true;
    updateTitle();
  }

  private void updateTitle () {
    if (tabItem != null) {
      // For example, when dirty with a.json open, the title reads '*SQL → MongoDB Import -
      // a.json'.
      tabItem.setText((dirty ? "*" : "") + TITLE + (file == null ? "" : " - " + file.getFileName()));
    }
  }

  List<ImportUnit> getSelectedUnits () {
    return ((IStructuredSelection)unitsViewer.getSelection()).toList();
  }

  void removeSelectedUnits () {
    importJob.getUnits().removeAll(getSelectedUnits());
    unitsViewer.refresh();
    markDirty();
  }

  /** Appends a line to the results; callable from any thread. */
  void log (String line) {
    // asyncExec moves the append onto the UI thread, which is what lets other threads call this.
    WidgetUtils.asyncExec(results, () -> results.append(line + "\n"));
  }

  private void addUnits (List<SqlImportUnit> units) {
    importJob.getUnits().addAll(units);
    unitsViewer.refresh();
    // The new units become the selection, so an Edit right after acts on them.
    unitsViewer.setSelection(new org.eclipse.jface.viewers.StructuredSelection(units));
    markDirty();
  }

  private SqlImportUnit newUnit (String catalog, String schema, String table, String query, List<FieldSpec> fields,
      String database, String collection, RowOptions options) {
    SqlImportUnit unit = new SqlImportUnit();
    // Requires sourceConnection to be set.
    unit.setSourceConnectionId(sourceConnection.getConnectionInfo().getConnectionId());
    unit.setSourceCatalog(catalog);
    unit.setSourceSchema(schema);
    unit.setSourceTableName(table);
    unit.setSourceQuery(query);
    unit.setFieldSpecs(fields);
    // Each unit gets RowOptions built from the map form of the options passed in.
    unit.setRowOptions(RowOptions.fromMap(options.toMap()));
    // The target uses the job's target connection id and insert mode; its masking unit starts from
    // defaults for the same database and collection.
    TargetLocation target = new TargetLocation(importJob.getTargetConnectionId(), database, collection, InsertionMode.INSERT);
    target.setMaskingUnit(DataMaskingUnit.createDefault(new DataMaskingContext(), database, collection));
    unit.setTarget(target);
    return unit;
  }

  /** One unit per table, each into a collection named like its table. */
  void addTables (List<TableInfo> tables, String database, RowOptions options) {
    List<SqlImportUnit> units = new ArrayList<>();
    for (TableInfo table : tables) {
      // The collection is named like the table, e.g. table ORDERS goes to collection ORDERS. A
      // table whose columns cannot be read throws, and none of the batch is added.
      units.add(newUnit(table.getCatalog(), table.getSchema(), table.getName(), null,
          SourceTables.columnFields(sourceConnection, table.getCatalog(), table.getSchema(), table.getName()), database,
          table.getName(), options));
    }
    addUnits(units);
  }

  void addQuery (String query, String database, String collection, RowOptions options) {
    // The catalog is the connection's database, while schema and table stay null for a query unit.
    String catalog = sourceConnection.getConnectionInfo().getDatabase();
    // Reading the query's columns runs it; a failing query throws before any unit is added.
    addUnits(List.of(newUnit(catalog, null, null, query, SourceTables.fields(SourceTables.queryColumns(sourceConnection, query)),
        database, collection, options)));
  }

  /** The database new units write to: the one the source connection opens. */
  String defaultDatabase () {
    return sourceConnection.getConnectionInfo().getDatabase();
  }

  void addFromSourceTable () {
    SourceTableDialog dialog = new SourceTableDialog(getShell(), this);
    if (dialog.open() == Window.OK) {
      addTables(dialog.tables, dialog.database, dialog.options);
    }
  }

  void addFromCustomQuery () {
    QueryDialog dialog = new QueryDialog(getShell(), this);
    if (dialog.open() == Window.OK) {
      try {
        // A query that fails to run ends in an Invalid Query message, and no unit is added.
        addQuery(dialog.query, dialog.database, dialog.collection, dialog.options);
      } catch (RuntimeException e) {
        ErrorDialogs.showError(getShell(), "Invalid Query", e.getMessage());
      }
    }
  }

  /**
   * Adds a unit for every collection of a Hackolade model file whose name is a table of the source
   * database; the collection keeps the model's name.
   */
  void addFromHackoladeFile () {
    FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
    dialog.setFilterExtensions(new String[] {"*.json", "*.*"});
    String chosen = dialog.open();
    if (chosen == null) {
      return;
    }
    try {
      List<String> missing = new ArrayList<>();
      List<SqlImportUnit> units = new ArrayList<>();
      List<TableInfo> tables = sourceConnection.getTables();
      // The file must parse as JSON with a collections list. Each collectionName is matched
      // against the source tables ignoring case, so 'orders' finds table ORDERS while the unit's
      // collection stays 'orders'.
      for (Document collection : Document.parse(Files.readString(Path.of(chosen))).getList("collections", Document.class)) {
        String name = collection.getString("collectionName");
        TableInfo table = tables.stream().filter(t -> t.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
        if (table == null) {
          missing.add(name);
        } else {
          units.add(newUnit(table.getCatalog(), table.getSchema(), table.getName(), null,
              SourceTables.columnFields(sourceConnection, table.getCatalog(), table.getSchema(), table.getName()),
              defaultDatabase(), name, new RowOptions()));
        }
      }
      // Units that were found are added even when some names are missing; the warning lists those
      // names afterwards.
      addUnits(units);
      if (!missing.isEmpty()) {
        ErrorDialogs.showWarning(getShell(), "Tables Not Found", "The source database has no table for:\n" + String.join("\n", missing));
      }
    } catch (IOException | RuntimeException e) {
      ErrorDialogs.showError(getShell(), "Cannot Read Hackolade File", e.getMessage());
    }
  }

  void editMappings () {
    // Opens one dialog per selected unit in turn. Cancelling one stops the loop, so later units
    // are not shown, while units already confirmed keep their new fields.
    for (ImportUnit unit : getSelectedUnits()) {
      MappingsDialog dialog = new MappingsDialog(getShell(), this, (SqlImportUnit)unit);
      if (dialog.open() != Window.OK) {
        return;
      }
      ((SqlImportUnit)unit).setFieldSpecs(dialog.fields);
      markDirty();
    }
  }

  void bulkEdit () {
    // Nothing happens with an empty selection; on OK the list is refreshed to show the edited
    // values.
    if (!getSelectedUnits().isEmpty() && new UnitEditDialog(getShell(), getSelectedUnits()).open() == Window.OK) {
      unitsViewer.refresh();
      markDirty();
    }
  }

  /** Reads the unit's fields again from its source, e.g. after the source changed. */
  void resetFieldSpecs (SqlImportUnit unit) {
    // Query units take fields from the query's result columns, table units from the table's
    // columns; either way all existing mappings and relationships are replaced.
    unit.setFieldSpecs(unit.getSourceQuery() != null ? SourceTables.fields(SourceTables.queryColumns(sourceConnection, unit.getSourceQuery()))
        : SourceTables.columnFields(sourceConnection, unit.getSourceCatalog(), unit.getSourceSchema(), unit.getSourceTableName()));
  }

  private void save () {
    // Only the first save asks for a path; later saves overwrite the same file.
    if (file == null) {
      FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
      dialog.setFilterExtensions(new String[] {"*.json"});
      dialog.setOverwrite(true);
      String chosen = dialog.open();
      if (chosen == null) {
        return;
      }
      file = Path.of(chosen);
    }
    try {
      // The whole job is written as one JSON document from its map form, and dirty is cleared only
      // after the write succeeds.
      Files.writeString(file, new Document(importJob.toMap()).toJson());
      dirty = false;
      updateTitle();
    } catch (IOException e) {
      ErrorDialogs.showError(getShell(), "Save Failed", e.getMessage());
    }
  }

  private void open () {
    FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
    dialog.setFilterExtensions(new String[] {"*.json", "*.*"});
    String chosen = dialog.open();
    if (chosen == null) {
      return;
    }
    try {
      // The file is read and parsed before the current units are touched, so a file that fails to
      // parse leaves the job as it was.
      SqlImportJob loaded = SqlImportJob.fromMap((Map)Document.parse(Files.readString(Path.of(chosen))));
      // importJob is final, so its unit list is replaced in place.
      importJob.getUnits().clear();
      importJob.getUnits().addAll(loaded.getUnits());
      unitsViewer.refresh();
      file = Path.of(chosen);
      dirty = false;
      updateTitle();
      if (loaded.getTargetConnectionId() != null) {
        targetConnectionSelector.select(loaded.getTargetConnectionId());
      }
      if (!loaded.getUnits().isEmpty()) {
        // The source selector is pointed at the first loaded unit's connection id.
        sourceConnectionSelector.select(((SqlImportUnit)loaded.getUnits().get(0)).getSourceConnectionId());
      }
    } catch (IOException | RuntimeException e) {
      ErrorDialogs.showError(getShell(), "Cannot Open Import Units", e.getMessage());
    }
  }
}
