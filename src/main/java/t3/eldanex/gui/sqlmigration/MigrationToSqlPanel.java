/*
 * Builds the SWT panel for exporting a document database to SQL. It lets the user edit a tree of
 * export mappings, choose a target (a server database or a file), run a monitored export and undo
 * the most recent run. Database scans through MappingScanner yield a ScanResult. saveMapping turns
 * that into the root ExportMapping held by exportConfig, and reloadMappings then refreshes the
 * tree and editor and re-attaches the change listener. Listeners on exportConfig's settings and
 * options keep the target panels and the SQL dialect current. startExport disables the run item;
 * onExportDone and onExportFailed enable it again and store the statements that revertExport later
 * runs or writes to a script.
 */
package t3.eldanex.gui.sqlmigration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.sqlnosql.MetadataException;
import t3.sqlnosql.SqlStatement;
import t3.sqlnosql.metadata.SqlSession;
import app.utils.DocumentUtils;
import app.utils.WorkerThread;
import app.utils.connman.DatabaseConnection;
import app.utils.document.RootDocument;
import t3.utils.export.gui.options.ExportOptionsPanel;
import t3.utils.gui.ColorCache;
import t3.utils.gui.Dismissable;
import t3.utils.gui.FileChooser;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.keys.KeyCommand;
import t3.utils.keys.KeyCodes;
import t3.utils.keys.KeyHandler;
import t3.utils.keys.KeyStrokeBuilder;
import t3.utils.schema.mapping.config.MappingConfig;
import t3.utils.schema.mapping.config.MappingConfigRegistry;
import app.utils.sqlexport.ExportOption;
import app.utils.sqlexport.ExportOptions;
import app.utils.sqlexport.ExportRun;
import app.utils.sqlexport.ExportSession;
import app.utils.sqlexport.SessionSetting;
import app.utils.sqlexport.SqlDialects;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.MappingChangeListener;
import t3.utils.sqlexport.mongomappings.MappingNode;
import t3.utils.sqlexport.mongomappings.MappingRules;
import t3.utils.sqlexport.mongomappings.SqlRecordSession;
import t3.utils.sqlexport.scan.ScanResult;
import t3.utils.sqlexport.scan.ResultStructure;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.swt.ThemedSashForm;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

/**
 * The panel implements Dismissable, but canDismiss returns true in every case, so it never keeps
 * its host from closing.
 */
public class MigrationToSqlPanel extends Composite implements Dismissable
{
    /**
     * Holds the root mapping, the options and the target settings this panel edits. The panel
     * listens to it from construction until dispose.
     */
    final ExportSession exportConfig;
    /**
     * Supplies the connections, starts exports and browses for the target file. The panel only
     * delegates to it.
     */
    final MigrationToSqlContext serverContext;
    /**
     * Set by startExport and left null when the context started nothing. refreshControls reads it
     * to decide whether the run item may be enabled again.
     */
    private ExportRun runningExport;
    /**
     * Statements that undo the last run. The revert item is enabled only while this list is
     * non-null and non-empty, and both revert paths copy it and then clear it.
     */
    private List revertStatements;
    /**
     * Shows either serverTargetPanel or fileTargetPanel, depending on the ExportToServer option.
     */
    private StackLayout targetStack;
    private Composite targetHost;
    private Composite serverTargetPanel;
    private Composite fileTargetPanel;
    /**
     * Shows exactly one of noConnectionPanel, selectDatabasePanel or connectedDatabasePanel, as
     * chosen in updateDatabasePanel.
     */
    private StackLayout databaseStack;
    private Composite databaseHost;
    private Composite noConnectionPanel;
    private Composite selectDatabasePanel;
    private Composite connectedDatabasePanel;
    private Label databaseNameLabel;
    private StyledText changeDatabaseLink;
    private FileChooser targetFileChooser;
    private MappingTreePanel mappingTree;
    /**
     * Answers the enablement queries for the tree selection. It is package-visible so the listener
     * classes in this package can use it.
     */
    MappingActions mappingActions;
    private ToolItem newMappingItem;
    private ToolItem addSiblingItem;
    private ToolItem removeItem;
    private ToolItem editItem;
    /**
     * A check item whose selection and icon mirror whether the selected mapping is included.
     */
    ToolItem toggleItem;
    private ToolItem moveUpItem;
    private ToolItem moveDownItem;
    private ToolItem runItem;
    private ToolItem revertItem;
    private MappingEditorPanel mappingEditor;
    /**
     * The single listener instance attached to the current root. It must be removed from that same
     * root before the root is replaced, or the old root keeps calling back.
     */
    private MappingChangeListener mappingChangeListener;
    /**
     * Holds the mapping tree and the export options. updateScrollMinSize sizes it so both can be
     * scrolled into view.
     */
    private ScrolledComposite mappingScroller;
    private ExportOptionsPanel exportOptionsPanel;
    /**
     * One cursor shared by all three link texts. The first link dispose listener that finds it
     * alive disposes it.
     */
    private final Cursor handCursor = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);


    /**
     * Both listeners are kept in locals because each method reference expression creates a new
     * object. The dispose listener must remove the very instances that were added, or they would
     * stay registered on exportConfig.
     */
    public MigrationToSqlPanel(Composite parent, ExportSession exportConfig, MigrationToSqlContext serverContext)
    {
        super(parent, SWT.NONE);
        this.exportConfig = exportConfig;
        Consumer<SessionSetting> onSettingChanged = this::onSettingChanged;
        this.exportConfig.addSettingListener(onSettingChanged);
        Consumer<ExportOption> onOptionChanged = this::onOptionChanged;
        this.exportConfig.getOptions().addOptionListener(onOptionChanged);
        this.serverContext = serverContext;

        // Both fields must be assigned before this call, because building the layout reads
        // exportConfig and wires callbacks that use serverContext.
        buildLayout();
        addDisposeListener(event -> {
            // Clearing the selection first keeps the selection listener from pushing a mapping
            // into the editor while the panel is torn down.
            mappingTree.select(null);
            stopListeningMappings();
            exportConfig.removeSettingListener(onSettingChanged);
            exportConfig.getOptions().removeOptionListener(onOptionChanged);
        });
    }
    


    public ExportSession getExportConfig()
    {
        return this.exportConfig;
    }
    
    
    
    /**
     * Redraw is off while the toolbar row is built, followed by a vertical sash. The sash's upper
     * part is a scroller holding the tree and the options, and its lower part is the mapping
     * editor.
     */
    private void buildLayout()
    {
        setRedraw(false);
        setLayout(GridLayoutBuilder.compactWithoutSpacing().marginsEach(8, 8, 5, 8).build());

        buildToolBar(this);
        
        ThemedSashForm sash = new ThemedSashForm(this, SWT.VERTICAL);
        sash.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        // The sash gap is scaled by WidgetUtils rather than given as a raw pixel count.
        sash.setSashWidth(WidgetUtils.scale(8));
        
        // mapping tree scroller
        mappingScroller = new ScrolledComposite(sash,
                SWT.V_SCROLL);
        mappingScroller.setLayout(GridLayoutBuilder.empty().columns(1)
                .marginsEach(0, 0, 0, 0).spacing(0, 0).build());
        // The height floor of 600 keeps the upper part from collapsing when the sash is dragged.
        // The width floor is the sash width.
        mappingScroller.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false)
                .minSize(sash.getSashWidth(), 600).build());
        mappingScroller.setExpandHorizontal(true);
        mappingScroller.setExpandVertical(true);
        Label dummy = new Label(mappingScroller, SWT.NONE);
        dummy.setText("pega");
        
        Composite mappingScrollerContent = new Composite(mappingScroller, SWT.NONE);
        mappingScrollerContent.setLayout(GridLayoutBuilder.compact().build());
        mappingScrollerContent.setLayoutData(
                LayoutDataBuilder.fillDefaults().grab(true, true).build());
                
        // The composite created just above becomes the scrolled content; the tree and the options
        // panel are added to it next.
        mappingScroller.setContent(mappingScrollerContent);
        // Each resize recomputes the minimum scroll size from the current client width.
        mappingScroller.addListener(SWT.Resize, evt -> updateScrollMinSize());

        // Binds the new-mapping shortcut to the tree, so it works while the tree has focus.
        final KeyStrokeBuilder keysBuilder = new KeyStrokeBuilder();
        keysBuilder.withKey(KeyCommand.MIGRATION_TO_SQL_NEW_MAPPING)
                .onTrigger(this::showNewMappingDialog);
        mappingTree = new MappingTreePanel(mappingScrollerContent, SWT.NONE);
        KeyHandler.install(mappingTree.getViewer().getTree(), keysBuilder);
        // Each selection change refreshes tool item enablement and shows the selected mapping in
        // the editor.
        mappingTree.getViewer().addSelectionChangedListener(
                event -> onMappingSelectionChanged());
        mappingTree.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true)
                .hint(SWT.DEFAULT, 250).build());
        // Built after the tree because it wraps it. Tool item states and the listener classes
        // query it.
        mappingActions = new MappingActions(mappingTree);

        // export options panel     
        exportOptionsPanel = new ExportOptionsPanel(mappingScrollerContent, exportConfig,
                this::rebuildMappings, exportConfig.usesMappingConfig(), false, 
                () -> {
                    // Called when the options panel changes size. The scroller and the panel are
                    // laid out again before the minimum size is recomputed, because that size
                    // reads the options panel's new height.
                    mappingScroller.layout(true, true);
                    layout(true, true);
                    updateScrollMinSize();
                },
                () -> {
                    // noConfig is true when no mapping config is used or its id is missing from
                    // the registry. In both cases map stays empty, and the editor is given
                    // settings only for a config that exists. This lambda reads mappingEditor when
                    // it runs, which depends on the assignment further down.
                    boolean noConfig;
                    if (!getExportConfig().usesMappingConfig()) noConfig = true;
                    else noConfig = ( MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) == null );
                    Map<String, Object> map = new HashMap<>();
                    if (getExportConfig().usesMappingConfig() && (MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) != null) ) {
                        map = MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()).getSettings();
                    }
                    mappingEditor.setMappingConfig( noConfig, map );
                }, () -> {
                    // Collects the field names of every sample document in the editor.
                    // LinkedHashSet drops duplicates and keeps first-seen order, so docs with
                    // fields {a,b} and {b,c} give a, b, c.
                    Set<String> fieldNames = new LinkedHashSet<>();
                    List<RootDocument> list = mappingEditor.getSampleDocuments();
                    for (RootDocument d : list) {
                        fieldNames.addAll(DocumentUtils.getFieldNames(d));
                    }
                    return fieldNames;
                });
        // The options panel starts visible or hidden as the options record.
        setOptionsVisible(exportConfig.getOptions().isOptionsVisible());

        // mapping editor panel
        boolean noConfig;
        // Same derivation as the config callback above, done once here to build the editor with
        // the current config.
        if (!getExportConfig().usesMappingConfig()) noConfig = true;
        else noConfig = ( MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) == null );
        Map<String, Object> map = new HashMap<>();
        if (getExportConfig().usesMappingConfig() && (MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) != null) ) {
            map = MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()).getSettings();
        }
        // The editor is the second child of the sash, below the scroller.
        mappingEditor = new MappingEditorPanel(sash, SWT.NONE, noConfig, map); 
        mappingEditor.setLayoutData(
                LayoutDataBuilder.fillDefaults().grab(true, true).build());
        
        // Deferred so the options panel has its real size before the minimum is computed.
        WidgetUtils.asyncExec(this, () -> {
            updateScrollMinSize();
        });
        
        setRedraw(true);
    }
    


    /**
     * Returns early while the scroller or the options content is disposed or not yet built. Height
     * is the options height plus the tree's 250 height hint plus 20. For example, options 300 high
     * give a minimum of 570, with the width fixed to the current client width.
     */
    public void updateScrollMinSize()
    {
        if ( WidgetUtils.isDisposed(mappingScroller) ) return;
        if ( exportOptionsPanel == null ) return;
        if ( WidgetUtils.isDisposed(exportOptionsPanel.getContent()) ) return;
        int fixed = 20;
        int scrollerSizeX = mappingScroller.getClientArea().width;
        int scrollerSizeY = exportOptionsPanel.getContent().getSize().y + 250 + fixed;
        mappingScroller.setMinSize(scrollerSizeX, 
                scrollerSizeY
        );
    }
    
    /**
     * With clearControls set and a live connection, the mappings are rescanned; otherwise the
     * current root is saved again. The dialect is then reapplied, any pending revert is dropped,
     * and the reveal and focus are deferred until the tree has been refreshed.
     */
    public void refreshAll(boolean clearControls)
    {
        reloadMappingsFromDb( clearControls );
        
        applyExportSettings();
        clearRevertStatements();
        WidgetUtils.asyncExec(mappingTree, () -> {
            mappingTree.revealSelection();
            mappingTree.setFocus();
        });
    }
    
    
    
    //
    // tool bar and target panel
    //

    private void buildToolBar(Composite parent)
    {
        // tool flow host
        Composite flowHost = new Composite(parent, SWT.NONE);
        // Two columns: the toolbar, then the target panel added at the end of buildToolBar.
        flowHost.setLayout(GridLayoutBuilder.empty().spacing(5, 0).margins(0, 0).columns(2)
                .build());
        flowHost.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        
        // tool panel
        ToolBar toolbar = (ToolBar)WidgetFactory.TOOL_BAR.create(flowHost);
        toolbar.setLayout(GridLayoutBuilder.compact().build());        
        toolbar.setLayoutData(LayoutDataBuilder.fillDefaults().grab(false, false).build());
        
        // Creates a new root mapping. It shares its shortcut with the key binding on the tree.
        ToolItem newRootMappingItem = new ToolItem(toolbar, SWT.PUSH);
        newRootMappingItem.setImage(IconProvider.getImage(Icon.File));
        KeyCodes.setToolTip(newRootMappingItem, "New mapping", KeyCommand.MIGRATION_TO_SQL_NEW_MAPPING);
        newRootMappingItem.addSelectionListener(new NewMappingListener(this));
        
        new ToolItem(toolbar, SWT.SEPARATOR);
        
        // This item and the ones that follow are kept in fields so updateToolItemStates can enable
        // them for the current selection.
        this.newMappingItem = new ToolItem(toolbar, SWT.PUSH);
        newMappingItem.setImage(IconProvider.getImage(Icon.AddChildMapping));
        KeyCodes.setToolTip(newMappingItem, "Add child mapping to selection",
                KeyCommand.MIGRATION_TO_SQL_ADD_CHILD);
        newMappingItem.addSelectionListener(new AddChildMappingListener(this));

        this.addSiblingItem = new ToolItem(toolbar, SWT.PUSH);
        addSiblingItem.setImage(IconProvider.getImage(Icon.AddSiblingMapping));
        KeyCodes.setToolTip(addSiblingItem, "Add sibling mapping to selection",
                KeyCommand.MIGRATION_TO_SQL_ADD_SIBLING);
        addSiblingItem.addSelectionListener(new AddSiblingMappingListener(this));

        this.removeItem = new ToolItem(toolbar, SWT.PUSH);
        removeItem.setImage(IconProvider.getImage(Icon.Delete));
        KeyCodes.setToolTip(removeItem, "Remove the selected mapping(s)",
                KeyCommand.GENERAL_REMOVE_ITEM);
        removeItem.addSelectionListener(new RemoveMappingListener(this));

        new ToolItem(toolbar, SWT.SEPARATOR);
        
        this.editItem = new ToolItem(toolbar, SWT.PUSH);
        editItem.setImage(IconProvider.getImage(Icon.Edit));
        KeyCodes.setToolTip(editItem, "Edit the selected mapping",
                KeyCommand.MIGRATION_TO_SQL_EDIT_MAPPING);
        editItem.addSelectionListener(new EditMappingListener(this));

        // SWT.CHECK lets the item show the included state of the selection, which
        // updateToolItemStates keeps current.
        this.toggleItem = new ToolItem(toolbar, SWT.CHECK);
        toggleItem.setImage(IconProvider.getImage(Icon.IncludeMapping));
        KeyCodes.setToolTip(toggleItem, "Include or exclude the selected mapping(s)",
                KeyCommand.MIGRATION_TO_SQL_TOGGLE_MAPPING);
        toggleItem.addSelectionListener(new ToggleMappingListener(this));
        
        new ToolItem(toolbar, SWT.SEPARATOR);
        
        this.moveUpItem = new ToolItem(toolbar, SWT.PUSH);
        moveUpItem.setImage(IconProvider.getImage( Icon.MoveUp ));
        KeyCodes.setToolTip(moveUpItem, "Move the selected mapping up",
                KeyCommand.MIGRATION_TO_SQL_MOVE_UP);
        moveUpItem.addSelectionListener(new MoveMappingUpListener(this));

        this.moveDownItem = new ToolItem(toolbar, SWT.PUSH);
        moveDownItem.setImage(IconProvider.getImage(Icon.MoveDown));
        KeyCodes.setToolTip(moveDownItem, "Move the selected mapping down",
                KeyCommand.MIGRATION_TO_SQL_MOVE_DOWN);
        moveDownItem.addSelectionListener(new MoveMappingDownListener(this));
        
        new ToolItem(toolbar, SWT.SEPARATOR);

        this.runItem = new ToolItem(toolbar, SWT.PUSH);
        runItem.setImage(IconProvider.getImage(Icon.Run));
        runItem.setToolTipText("Run monitored export (with logs and option to revert)");
        runItem.addSelectionListener(new RunExportListener(this));
        
        this.revertItem = new ToolItem(toolbar, SWT.PUSH);
        revertItem.setImage(IconProvider.getImage(Icon.Undo));
        revertItem.setToolTipText("Revert most recent monitored export");
        // Disabled until a finished or failed export supplies revert statements.
        revertItem.setEnabled(false);
        revertItem.addSelectionListener(new RevertExportListener(this));
        
        new ToolItem(toolbar, SWT.SEPARATOR);
        // Placed in the second column of flowHost, beside the toolbar.
        buildTargetPanel(flowHost);
    }


    
    /**
     * Builds a stack that switches between the server target and the file target. The server side
     * nests a second stack with three database states.
     */
    private void buildTargetPanel(Composite parent)
    {
        // host panel
        Composite hostPanel = new Composite(parent, SWT.NONE);
        hostPanel.setLayout(GridLayoutBuilder.empty().margins(0, 0).build());
        hostPanel.setLayoutData(
                LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        
        // target host
        this.targetHost = new Composite(hostPanel, SWT.NONE);
        this.targetStack = new StackLayout();
        // Only one child is visible at a time; updateTargetVisibility picks it.
        targetHost.setLayout(targetStack);
        targetHost.setLayoutData(
                LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());

        // server target panel
        this.serverTargetPanel = new Composite(targetHost, SWT.NONE);
        serverTargetPanel.setLayout(GridLayoutBuilder.empty().columns(2)
                .margins(0, 0).spacing(5, 0).build());
        // The label sits in the first column; databaseHost fills the second.
        new Label(serverTargetPanel, SWT.NONE).setText("Target Database: ");
        this.databaseHost = new Composite(serverTargetPanel, SWT.NONE);
        this.databaseHost.setLayout(GridLayoutBuilder.empty().build());
        this.databaseHost.setLayoutData(
                LayoutDataBuilder.fillDefaults().grab(true, false).build());
        this.databaseStack = new StackLayout();
        // This stack replaces the grid layout set just above, so databaseHost shows one state
        // panel at a time.
        databaseHost.setLayout(databaseStack);

        // Shown when no server session is open.
        this.noConnectionPanel = new LinkPanel(databaseHost, SWT.NONE);
        noConnectionPanel.setLayout(GridLayoutBuilder.empty().build());
        noConnectionPanel.setLayoutData(
                LayoutDataBuilder.fillDefaults().grab(true, false).build());
        StyledText text = new StyledText(noConnectionPanel, SWT.NONE);
        String message = "Connect a server on the overview tab ...";
        text.setText(message);
        text.setEditable(false);
        text.setBackground(noConnectionPanel.getBackground());
        // Uses the themed link color, falling back to the given RGB if the theme has none.
        text.setForeground(Theme.getColor("links", ColorCache.getColor(68, 128, 234)));
        // Underlines the whole message, from index 0 over message.length() characters, so it reads
        // as a link.
        StyleRange range = new StyleRange();
        range.start = 0;
        range.length = message.length();
        range.underline = true;
        text.setStyleRange(range);
        text.addMouseListener(new ConnectServerLinkListener(this));
        text.setCursor(handCursor);
        // Each link frees the shared cursor on disposal; the isDisposed check keeps it from being
        // disposed twice.
        text.addDisposeListener(evt -> {
            if (!handCursor.isDisposed()) handCursor.dispose();
        });
        
        // Shown when connected but no target database is set.
        this.selectDatabasePanel = new LinkPanel(databaseHost, SWT.NONE);
        selectDatabasePanel.setLayout(GridLayoutBuilder.empty().build());
        selectDatabasePanel.setLayoutData(
                LayoutDataBuilder.fillDefaults().grab(true, false).build());
        text = new StyledText(selectDatabasePanel, SWT.NONE);
        message = "Select a target database ...";
        text.setText(message);
        text.setEditable(false);
        text.setBackground(selectDatabasePanel.getBackground());
        text.setForeground(Theme.getColor("links", ColorCache.getColor(68, 128, 234)));
        range = new StyleRange();
        range.start = 0;
        range.length = message.length();
        range.underline = true;
        text.setStyleRange(range);
        text.addMouseListener(new SelectDatabaseLinkListener(this));
        text.setCursor(handCursor);
        text.addDisposeListener(evt -> {
            if (!handCursor.isDisposed()) handCursor.dispose();
        });
        

        // Shown once a target database is set. It shows an icon, the database name and, only while
        // connected, the change link.
        this.connectedDatabasePanel = new LinkPanel(databaseHost, SWT.NONE);
        connectedDatabasePanel.setLayout(GridLayoutBuilder.empty().columns(4).build());
        connectedDatabasePanel.setLayoutData(
                LayoutDataBuilder.fillDefaults().grab(true, false).build());
        new Label(connectedDatabasePanel, SWT.NONE).setImage(
                IconProvider.getImage(Icon.Database));
        this.databaseNameLabel = new Label(connectedDatabasePanel, SWT.NONE);
        // Replaced by the configured database name in updateDatabasePanel.
        databaseNameLabel.setText("<database name goes here>");

        this.changeDatabaseLink = new StyledText(connectedDatabasePanel, SWT.NONE);
        message = "(change)";
        changeDatabaseLink.setText(message);
        changeDatabaseLink.setEditable(false);
        changeDatabaseLink.setBackground(connectedDatabasePanel.getBackground());
        changeDatabaseLink.setForeground(Theme.getColor("links", ColorCache.getColor(68, 128, 234)));
        range = new StyleRange();
        range.start = 0;
        range.length = message.length();
        range.underline = true;
        changeDatabaseLink.setStyleRange(range);
        changeDatabaseLink.addMouseListener(new ChangeDatabaseLinkListener(this, hostPanel));
        changeDatabaseLink.setCursor(handCursor);
        changeDatabaseLink.addDisposeListener(evt -> {
            if (!handCursor.isDisposed()) handCursor.dispose();
        });
        
        // file target panel
        this.fileTargetPanel = new Composite(targetHost, SWT.NONE);
        fileTargetPanel.setLayout(GridLayoutBuilder.empty().columns(2)
                .marginsEach(0, 0, 2, 0).margins(0, 0).spacing(5, 0).build());    
        new Label(fileTargetPanel, SWT.NONE).setText("Target File: ");
        // The name is trimmed to empty if null and read once. The supplier below always returns
        // this build-time value, not later changes.
        String configured = StringUtils.trimToEmpty(exportConfig.getTargetFileName());
        // Typed paths go into exportConfig through setTargetFileName. Browsing is delegated to
        // serverContext, and the lambda returns null.
        targetFileChooser = new FileChooser(fileTargetPanel,
                exportConfig::setTargetFileName,
                () -> {
                    this.serverContext.browseTargetFile(this.exportConfig);
                    return null;
                },
                () -> {
                    return configured;
                }
            );
        targetFileChooser.setSaveMode();
        // For example, "dump.sql" gives the extension ".sql" for the save dialog.
        String extension = FilenameUtils.getExtension(configured);
        targetFileChooser.setExtension("." + extension);
        
        // Chooses the visible target panel before the first layout.
        updateTargetVisibility();
    }

    
    //
    // actions and helpers
    //
    
    private void onMappingSelectionChanged()
    {
        // Runs even when the selection is empty. The editor is then left showing the last mapping
        // it was given.
        updateToolItemStates();

        MappingNode mapping = 
                mappingTree.getSelectedMapping();
        if (mapping != null) {
            mappingEditor.showMapping(mapping);
        }
    }
    
    private void refreshControls() {
        // A changed target makes the recorded revert statements no longer match, so they are
        // dropped.
        this.clearRevertStatements();
        // Once an export has started, only its end enables the run item again, so none runs twice.
        if (runningExport == null) this.enableRun();
    }
    
    /**
     * Only the target database and the target file path affect this panel; other settings are
     * ignored.
     */
    private void onSettingChanged(SessionSetting setting)
    {
        if (SessionSetting.TargetDatabase.equals(setting)) {
            this.updateDatabasePanel();
            this.refreshControls();
        } else if (SessionSetting.TargetFilePath.equals(setting)) {
            this.updateFilePanel();
            this.refreshControls();
        }
    }

    
    /**
     * Detaches from the root, refreshes the tree and the editor for the current root, and
     * re-attaches. If connected, it starts a scan capped at 50 results that only updates the
     * editor's general mappings; the root itself is not replaced.
     */
    public void reloadMappings() {
        stopListeningMappings();
        
        ExportMapping selection =
                exportConfig.getRootMapping();
        
        String restrictToSchemas = null;
        MappingConfig mappingConfig = null;
        if (getExportConfig().usesMappingConfig()) {
            restrictToSchemas = exportConfig.getSchemaRestriction();
            mappingConfig = MappingConfigRegistry.getInstance().get(exportConfig.getMappingConfigId());
        }
        List<RootDocument> generalMappingDocs = Collections.emptyList();
        DatabaseConnection connInfo = getConnection();
        if (connInfo != null && connInfo.isConnected()) {
            new MappingScanner( this )
                    .scanAsync(connInfo, exportConfig.getIncludePattern(), exportConfig.getExcludePattern(), 50,
                    (results, generalMappings) -> WidgetUtils.asyncExec(MigrationToSqlPanel.this,
                            () -> mappingEditor.setGeneralMappings( generalMappings )),
                    restrictToSchemas, mappingConfig);
        }
        this.mappingTree.getViewer().refresh();

        // a reload keeps the log of a run in view, e.g. the rescan after a good export
        boolean logShown = mappingEditor.isLogShown();
        // Reselects the root after the refresh, so the editor and the tree agree.
        this.mappingTree.select(selection);
        mappingEditor.setRootMapping(selection);
        mappingEditor.resetView();
        // The second argument tells the editor whether there is a root mapping at all.
        mappingEditor.updatePreview(true, selection != null);
        this.mappingTree.revealSelection();
        // Resetting the view hides the log, so it is shown again if it was visible before.
        if (logShown) mappingEditor.showLog();

        // Must follow the refresh, so the new listener is attached to the root now in place.
        listenForMappingChanges();
    }
    
    /**
     * For example, toggling ExportToServer switches the target panel and reapplies the dialect,
     * now with server metadata when a session exists. Choosing a mapping config only updates the
     * editor.
     */
    private void onOptionChanged(ExportOption option)
    {
        if (ExportOption.ExportToServer.equals(option)) {
            updateTargetVisibility();
            applyExportSettings();
            this.refreshControls();
        } else if (ExportOption.TargetConnectionId.equals(option)) {
            this.updateDatabasePanel();
            applyExportSettings();
            this.refreshControls();
        } else if (ExportOption.TargetDirectoryPath.equals(option)) {
            this.updateFilePanel();
            this.refreshControls();
        } else if (ExportOption.TargetSqlFormat.equals(option)) {
            applyExportSettings();
            this.refreshControls();
        } else if (ExportOption.MappingConfigId.equals(option)) {
            // Same derivation as in buildLayout: noConfig is set for no config or an unknown id,
            // and the settings map is filled otherwise.
            boolean noConfig;
            if (!getExportConfig().usesMappingConfig()) noConfig = true;
            else noConfig = ( MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) == null );
            Map<String, Object> map = new HashMap<>();
            if (getExportConfig().usesMappingConfig() && (MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) != null) ) {
                map = MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()).getSettings();
            }
            mappingEditor.setMappingConfig( noConfig, map );
        }
        
    }
    
    
    
    /**
     * Refreshes the panel that is about to be shown before it is made top control.
     */
    private void updateTargetVisibility()
    {
        if (exportConfig.getOptions().isExportToServer()) {
            this.updateDatabasePanel();
            targetStack.topControl = this.serverTargetPanel;
        } else {
            this.updateFilePanel();
            targetStack.topControl = this.fileTargetPanel;
        }
        targetHost.layout(true, true);
    }
    
    
    
    /**
     * For example, with the target "sales" set but no open session, the connected panel shows
     * "sales" with the change link hidden. With no target, it shows select-database when connected
     * and no-connection otherwise.
     */
    private void updateDatabasePanel()
    {
        SqlSession session = getSqlConnection();
        boolean connected = (session != null && !session.isClosed());
        
        if (StringUtils.isNotBlank(exportConfig.getTargetDatabase())) {
            databaseNameLabel.setText(exportConfig.getTargetDatabase());
            changeDatabaseLink.setVisible(connected);
            databaseStack.topControl = this.connectedDatabasePanel;
        } else {
            if (connected) {
                databaseStack.topControl = this.selectDatabasePanel;
            } else {
                databaseStack.topControl = this.noConnectionPanel;
            }
        }
        databaseHost.layout(true, true);
    }
    
    
    
    /**
     * Sets the chooser path only when it differs from the trimmed configured name.
     */
    private void updateFilePanel()
    {
        String configured = StringUtils.trimToEmpty(exportConfig.getTargetFileName());
        
        if (!configured.equals(targetFileChooser.getPath())) {
            targetFileChooser.setPath( configured );
        }
        exportConfig.getOptions().getTargetDirectory();
    }

    /**
     * Every enabled state comes from mappingActions for the current selection. The toggle item's
     * check and icon follow isIncluded, and its enablement follows canToggle.
     */
    final void updateToolItemStates() {
        newMappingItem.setEnabled(mappingActions.canAddChild());
        addSiblingItem.setEnabled(mappingActions.canAddSibling());
        removeItem.setEnabled(mappingActions.canRemove());
        editItem.setEnabled(mappingActions.canEdit());
        
        moveUpItem.setEnabled(mappingActions.canMoveUp());
        moveDownItem.setEnabled(mappingActions.canMoveDown());
        
        boolean toggled = mappingActions.isIncluded();
        toggleItem.setSelection(toggled);
        toggleItem.setImage(IconProvider.getImage(
                toggled ? Icon.IncludeMappingToggled : Icon.IncludeMapping));
        boolean editable = mappingActions.canToggle();
        toggleItem.setEnabled(editable);
        
    }
    
    private DatabaseConnection getConnection() {
        return this.serverContext.getConnection();
    }

    private SqlSession getSqlConnection() {
        return this.serverContext.getSqlConnection();
    }

    /**
     * Does nothing without a root mapping. Database metadata is passed only when exporting to a
     * server with an open session, and null otherwise. The mapping is refreshed before the tree,
     * so the tree shows the new dialect types.
     */
    private void applyExportSettings() {
        ExportMapping mapping =
                exportConfig.getRootMapping();
        if (mapping == null) return;
        DatabaseMetaData meta = null;
        if (exportConfig.getOptions().isExportToServer()) {
            SqlSession conn = getSqlConnection();
            if (conn != null)
                meta = conn.getMetaData();
        }
        mapping.getTargetTable().getTypeMapper().setDialect(
                SqlDialects.forFormat(
                        exportConfig.getOptions().getSqlFormat(),
                        meta));
        mapping.refresh();
        mappingTree.getViewer().refresh();
    }
    
    /**
     * Dereferences the root without a check, so a root mapping must exist.
     */
    private void setMappingOptions(Map<String, Object> options) {
        exportConfig.getRootMapping().setOptions(options);
    }

    /** Re-scans the database for all mappings. */
    private void rebuildMappings() {
        DatabaseConnection connInfo = getConnection();
        if (connInfo == null) return;
        String schemaBlob = exportConfig.getIncludePattern();
        String excludes = exportConfig.getExcludePattern();
        String restrictToSchemas = null;
        MappingConfig mappingConfig = null;
        if (getExportConfig().usesMappingConfig()) {
            restrictToSchemas = exportConfig.getSchemaRestriction();
            mappingConfig = MappingConfigRegistry.getInstance().get(exportConfig.getMappingConfigId());
        }
        new MappingScanner(this)
                        .scan(
                connInfo, schemaBlob, excludes, restrictToSchemas, mappingConfig,
                (results, mappings) -> WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                    mappingEditor.setGeneralMappings( mappings );
                    saveMapping( exportConfig.getRootMapping().withSource( results ) );
                })
        );
    }
    

    /**
     * Without loadTables or a live connection, the current root is saved again, which reruns
     * reloadMappings. Otherwise a scan capped at 50 results replaces the root's source on the UI
     * thread.
     */
    void reloadMappingsFromDb(boolean loadTables)
    {
        DatabaseConnection connInfo = getConnection();
        if (!loadTables || connInfo == null || !connInfo.isConnected()) {
            saveMapping( exportConfig.getRootMapping() );
        }
        else {
            String schemaBlob = exportConfig.getIncludePattern();
            String excludes = exportConfig.getExcludePattern();
            String restrictToSchemas = null;
            MappingConfig mappingConfig = null;
            if (getExportConfig().usesMappingConfig()) {
                restrictToSchemas = exportConfig.getSchemaRestriction();
                mappingConfig = MappingConfigRegistry.getInstance().get(exportConfig.getMappingConfigId());
            }
            new MappingScanner(this)
                            .scanAsync(connInfo, schemaBlob, excludes, 50,
                    (results, generalMappings) -> {
                        WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                            mappingEditor.setGeneralMappings( generalMappings );
                            saveMapping( exportConfig.getRootMapping().withSource( results ) );
                        });
                    }, 
                            restrictToSchemas, mappingConfig
            );
        }
    }
    

    /**
     * The dialog is told whether a connection exists. Nothing happens unless the user confirms.
     */
    public void showNewMappingDialog()
    {
        Shell shell = getShell();
        NewMappingDlg dlg =
                new NewMappingDlg(shell, getConnection() != null);
        if (dlg.open() == Window.OK) {
            
            // The scan result behind the current root, or null when there is no root yet.
            ScanResult original = exportConfig.getRootMapping() == null ? null
                    : exportConfig.getRootMapping().getSource();
            
            boolean checkRules = dlg.isApplyRules();
            MappingRules rules = dlg.getRules();
            boolean rescan = dlg.isRescan();
            int resultLimit = dlg.getResultLimit();
            int sourceCol = dlg.getSourceColumn();
            
            // Reuses the existing scan. Without a root there is nothing to build from, so the
            // method returns silently.
            if (!rescan) {
                if (original == null) return;
                createMapping(original, checkRules, rules, sourceCol);
            } else {
                // scan db
                DatabaseConnection connInfo = getConnection();
                // A rescan needs a connection; without one the confirmed dialog has no effect.
                if (connInfo == null) return;

                String schemaBlob = exportConfig.getIncludePattern();
                String excludes = exportConfig.getExcludePattern();
                // Uses the dialog's result limit. Schema restriction and mapping config are passed
                // only when a mapping config is used.
                new MappingScanner(this)
                                .scanAsync(connInfo, schemaBlob, excludes, resultLimit,
                        (results, generalMappings) -> {
                            WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                                mappingEditor.setGeneralMappings( generalMappings );
                                createMapping(results, checkRules, rules, sourceCol);
                            });
                        }, 
                        getExportConfig().usesMappingConfig() ? exportConfig.getSchemaRestriction() : null,
                        getExportConfig().usesMappingConfig() ? MappingConfigRegistry.getInstance().get(exportConfig.getMappingConfigId()) : null
                );
            }
        }
    }
    
    /**
     * original must be non-null.
     * Rules are attached only when checkRules is set.
     */
    private void createMapping(ScanResult original,
            boolean checkRules, MappingRules rules, int sourceColumnIndex) {

        String sourceTableName = original.getName();
        ResultStructure resultStructure = original.getStructure();
        
        // Column naming comes from the export options. The source column index picks the column
        // from the dialog.
        ExportMapping newMapping = 
                new ExportMapping(sourceTableName, 
                        resultStructure,
                        this.getExportConfig().getOptions().getColumnNaming(),
                        sourceColumnIndex
                );
        if (checkRules)
            newMapping.setRules(rules);
        
        // The new mapping replaces the whole root, not a node under it.
        saveMapping( newMapping );
    }

    
    
    /**
     * Order matters: detaching first removes the listener from the old root, then the swap, then
     * reloadMappings attaches to the new root.
     */
    private void saveMapping(ExportMapping mapping) {
        // The listener leaves the old root before the new one takes its place.
        stopListeningMappings();
        exportConfig.setRootMapping(mapping);
        reloadMappings();
    }
    

    

    /**
     * A fresh lambda is stored in the field so stopListeningMappings can remove the same instance
     * later.
     */
    private void listenForMappingChanges()
    {
        ExportMapping mapping = 
                exportConfig.getRootMapping();
        if (mapping != null) {
            mappingChangeListener = (mapping1, listEvents) -> onMappingsChanged();
            mapping.addChangeListener(mappingChangeListener);
        }
    }
    



    /**
     * Removes the listener from whatever root is current. It therefore has to run before the root
     * is replaced.
     */
    private void stopListeningMappings()
    {
        ExportMapping mapping = 
                exportConfig.getRootMapping();
        if (mapping != null) {
            mapping.removeChangeListener(mappingChangeListener);
        }
    }
    

    
    /**
     * A lighter path than reloadMappings: only tool states and the preview are refreshed when
     * mappings change in place.
     */
    private void onMappingsChanged()
    {
        updateToolItemStates();
        this.mappingEditor.updatePreview(false, true);
    }
    
    

    public void setOptionsVisible(boolean visible) {
        if (exportOptionsPanel != null)
            exportOptionsPanel.setVisible(visible);
        // Relayout is needed because a hidden options panel still holds its space until the layout
        // is redone.
        mappingScroller.layout(true, true);
    }



    /**
     * The info line is written while holding the log's monitor, because the export writes to the
     * same log. The run's revert statements are then stored, and a rescan picks up the tables the
     * export created.
     */
    public void onExportDone() {
        enableRun();
        if (runningExport != null) {
            SqlRecordSession.Log log = runningExport.getRecordSession().getLog();
            synchronized (log) {
                log.info("Export done.");
            }
            setRevertStatements( (List) runningExport.getRevertStatements().get() );
        }
        this.reloadMappingsFromDb(true);
        
        // The mapping config is pushed to the editor again after the run, using the same rule as
        // elsewhere.
        boolean noConfig;
        if (!getExportConfig().usesMappingConfig()) noConfig = true;
        else noConfig = ( MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) == null );
        Map<String, Object> map = new HashMap<>();
        if (getExportConfig().usesMappingConfig() && (MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()) != null) ) {
            map = MappingConfigRegistry.getInstance().get(getExportConfig().getMappingConfigId()).getSettings();
        }
        mappingEditor.setMappingConfig( noConfig, map );
    }



    /**
     * Revert statements are stored on failure too, so a partly completed run can still be undone.
     * No rescan happens.
     */
    public void onExportFailed() {
        enableRun();
        if (runningExport != null) {
            SqlRecordSession.Log log = runningExport.getRecordSession().getLog();
            synchronized (log) {
                log.error("Export failed. Please see log for errors.");
            }
            setRevertStatements( (List) runningExport.getRevertStatements().get() );
        }
    }



    private void enableRun() {
        runItem.setEnabled(true);
    }
    
    private void disableRun() {
        runItem.setEnabled(false);
    }
    
    final void startExport() {
        
        // A null result means no export started, so the run item stays enabled and the editor is
        // left unchanged.
        this.runningExport = serverContext.startExport(exportConfig, new ExportCallback(this));
        if (runningExport != null) {
            // run disabled until the export completes (or fails)
            disableRun();
            // Old revert statements describe an earlier run and are dropped once a new one starts.
            clearRevertStatements();
            
            // show progress fragment
            mappingEditor.showProgress(
                    runningExport.getRecordSession(),
                    runningExport.getProgress(),
                    true
            );
        }
    }



    /**
     * A null or empty list leaves revert disabled.
     */
    private void setRevertStatements(List revertStatements) {
        this.revertStatements = revertStatements;
        revertItem.setEnabled(revertStatements != null && !revertStatements.isEmpty());
    }
    
    private void clearRevertStatements() {
        this.revertStatements = null;
        revertItem.setEnabled(false);
    }



    /**
     * A server export is undone live on the server. A file export gets a revert script written
     * beside its output.
     */
    final void revertExport() {
        if (exportConfig.getOptions().isExportToServer()) {
            revertLiveExport();
        } else {
            writeRevertScript();
        }
    }
    


    /**
     * The script path is derived from the target: directory "/tmp" with "out.sql" gives
     * "/tmp/out_revert.sql", and with "out.txt" gives "/tmp/out.txt_revert". The file is opened on
     * the UI thread, so a failed open is reported at once. The writing runs on a worker thread.
     */
    private void writeRevertScript()
    {
        ExportOptions options =
                exportConfig.getOptions();
        String path = exportConfig.getTargetFileName();
        String filePath = new File(options.getTargetDirectory(), path).getPath();
        final String revertFilePath;
        if ( filePath.endsWith(".sql") )
            revertFilePath = filePath.substring(0, filePath.lastIndexOf('.')) + "_revert.sql";
        else
            revertFilePath = filePath + "_revert";
        
        // Copied and then cleared, so the same revert cannot be started twice. The item is enabled
        // only for a non-empty list.
        final List<SqlStatement> statements = new ArrayList(revertStatements);
        clearRevertStatements();
        
        final File revertScriptFile = new File(revertFilePath);

        
        PrintStream customStream;
        try {
            OutputStream out = new BufferedOutputStream(
                            new FileOutputStream( revertScriptFile ));
            customStream = new PrintStream(out);
        } catch (FileNotFoundException e) {
            ErrorDialogs.showError(getShell(),
                    "Error", "The revert script target file could not be opened for writing.",
                    e);
            return;
        }
        WorkerThread thread = new WorkerThread(() -> {
            try {
                // write to file
                for (SqlStatement statement : statements) {
                    // PrintStream swallows IOExceptions, so failures surface only through
                    // checkError below, which also flushes the buffer.
                    customStream.println(statement.toSqlString() );
                }
                String resultName = revertScriptFile.getAbsolutePath();
                
                // writing errors
                if (customStream.checkError()) {
                    // inform that there was an error writing the file
                    WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                        ErrorDialogs.showError(getShell(), 
                                "Writing Revert Export Script Failed", 
                                "An error occurred while writing to file:\n\n'" 
                                + resultName + "'");
                    });
                }
                // writing was successful
                else {
                    WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                        ErrorDialogs.showInfo(getShell(), 
                                "Writing Revert Export Script Finished", 
                                "The revert export script has been written to:\n\n"
                                + "'" + resultName + "'");
                    });
                }
            } finally {
                // Runs on success and on failure, so the file handle is released either way.
                customStream.close();
            }
        }, "Migration To SQL: Write Revert Script File" );
        thread.start();
    }

    
    
    /**
     * Requires an open session and the user's confirmation. The statements are copied and cleared
     * before running, so a failed revert cannot be retried from this panel.
     */
    private void revertLiveExport() {

        SqlSession conn = getSqlConnection();
        if (conn == null) return;
        
        boolean revert = ErrorDialogs.confirm(getShell(),
                "Revert Export To Server", 
                "Do you want to delete all tables created with the last live export?"
            );
        if (!revert) return;
        
        final List<SqlStatement> statements = new ArrayList(revertStatements);
        clearRevertStatements();
        
        final RevertProgressDialog dlg = new RevertProgressDialog(this,
                getShell(), "Revert Export ...", null, "Deleting tables created with the last export ...",
                MessageDialog.INFORMATION, new String[]{}, -1);
        
        WorkerThread thread = new WorkerThread(() -> {
            try {
                // Switches to the exported database first, so the statements act on the tables the
                // export created.
                conn.useDatabase( exportConfig.getTargetDatabase() );
            
                // The progress dialog is opened on the UI thread while execution goes on here.
                WidgetUtils.asyncExec(MigrationToSqlPanel.this, dlg::open);
                conn.executeStatements( statements );

                WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                    dlg.close();
                    ErrorDialogs.showInfo(getShell(), 
                            "Revert Export To Server Successful", 
                            "The last export was successfully reverted."
                        );
                });
            }
            catch (MetadataException e) {
                // On a MetadataException the progress dialog is closed before the error is shown.
                WidgetUtils.asyncExec(MigrationToSqlPanel.this, () -> {
                    dlg.close();
                    ErrorDialogs.showError(getShell(), 
                            "Revert Export To Server Failed", 
                            "Reverting the last export failed with an error.", e
                    );
                });
            }
            
        }, "Migration To SQL: Revert Live Export" );
        thread.start();
    }

    

    public void clearMappings()
    {
        // Acts only when the tree's input is an ExportMapping array, removing each root entry. Any
        // other input is left in place, but the tree and the preview are still refreshed.
        Object input = this.mappingTree.getViewer().getInput();
        if (input instanceof ExportMapping[]) {
            for (ExportMapping mapping : (ExportMapping[])input) {
                mappingTree.removeMapping(mapping);
            }
        }
        mappingTree.getViewer().refresh(true);
        this.mappingEditor.updatePreview(false, true);
    }



    /**
     * Returns true whatever force is, even while an export is running.
     */
    @Override
    public boolean canDismiss(boolean force)
    {
        return true;
    }

    
    
}
