/*
 * Modal dialog that edits a SQL connection: it works on a copy of the given connection info, shows
 * server fields, SSH tunnels and custom driver options on three tabs, and writes back on Save.
 * Picking a server type runs onFormatChanged, which asks VisibleFieldsProvider which field
 * descriptors apply, shows only their widgets, sets a default port and shows a license banner when
 * needed. refreshControls loads the copy into the widgets. applyToConnection writes the visible
 * widgets back and, after Save on an existing connection, copies the result into the original.
 */
package t3.sqlnosql.connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import t3.common.license.TrialStatus;
import t3.common.license.model.CollectionConfig;
import t3.folders.FolderNode;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.SqlFormatVisitor;
import app.utils.AppUrls;
import app.utils.FeatureGate;
import app.utils.FieldDescriptor;
import app.utils.ItemSelectionProvider;
import app.utils.Platform;
import app.utils.connman.ConnectionRecord;
import app.utils.connman.FolderCombo;
import app.utils.connman.SqlConnectionManager;
import t3.utils.connman.model.HostEntry;
import t3.utils.gui.CheckboxFieldWidget;
import t3.utils.gui.FieldWidget;
import t3.utils.gui.HostFieldWidget;
import t3.utils.gui.PasswordFieldWidget;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.TextFieldWidget;
import t3.utils.gui.WarningBanner;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.keys.KeyStrokeBuilder;
import t3.utils.keys.KeyCommand;
import t3.utils.keys.KeyHandler;
import t3.utils.security.model.StoredPassword;
import t3.utils.ssh.SshTunnelPanel;
import t3.utils.table.PropertyTable;
import t3.utils.table.RowEntry;
import t3.utils.table.TableColumn;
import t3.utils.tunnel.SshTunnelEditor;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.TabbedPanel;
import t3.utils.widgets.WidgetUtils;

public class SqlConnectionDialog
extends BaseDialog
implements ItemSelectionProvider {

    private final boolean defaultFlag = false;
    /**
     * Each descriptor ties a widget to a setter, a getter and a label. These same instances are
     * the keys of fieldWidgets and the entries of VisibleFieldsProvider's lists, which is how a
     * format picks its widgets.
     */
    static final FieldDescriptor HOST_FIELD =
        new FieldDescriptor(
                HostEntry.class,
                SqlConnectionInfo::setHost,
                SqlConnectionInfo::getHost,
                "Host:");

    static final FieldDescriptor USERNAME_FIELD =
        new FieldDescriptor(
                String.class,
                ConnectionRecord::setUserName,
                ConnectionRecord::getUserName,
                "Username:");

    static final FieldDescriptor PASSWORD_FIELD =
        new FieldDescriptor(
                StoredPassword.class,
                ConnectionRecord::setPassword,
                ConnectionRecord::getPassword,
                "Password:");

    static final FieldDescriptor DATABASE_FIELD =
        new FieldDescriptor(
                String.class,
                SqlConnectionInfo::setDatabase,
                SqlConnectionInfo::getDatabase,
                "Database:");

    static final FieldDescriptor SERVICE_NAME_FIELD =
        new FieldDescriptor(
                String.class,
                SqlConnectionInfo::setServiceName,
                SqlConnectionInfo::getServiceName,
                "Service Name:");

    /**
     * Reads and writes the same database property as DATABASE_FIELD under another label. Only
     * visible widgets apply, so Oracle stores its schema/user there while the other formats store
     * the database name.
     */
    static final FieldDescriptor SCHEMA_USER_FIELD = new FieldDescriptor(
                String.class,
                SqlConnectionInfo::setDatabase,
                SqlConnectionInfo::getDatabase,
                "Schema/User:");

    static final FieldDescriptor ROLE_FIELD = new FieldDescriptor(
                OracleRole.class,
                SqlConnectionInfo::setRole,
                SqlConnectionInfo::getRole,
                "Role:");

    static final FieldDescriptor TRUST_CERT_FIELD = new FieldDescriptor(
                Boolean.class,
                SqlConnectionInfo::setTrustServerCertificate,
                SqlConnectionInfo::getTrustServerCertificate,
                "Trust server certificate");
    final SqlConnectionManager connectionManager;
    /**
     * All formats in enum order; the constructor throws if this is empty and gives its first entry
     * to a connection that has no format.
     */
    private final List formats = Arrays.asList(SqlFormat.values());
    /**
     * Null for a new connection; otherwise the caller's object, which is left untouched until
     * Save.
     */
    private final SqlConnectionInfo originalConnection;
    /**
     * Working copy that every field widget reads and writes through its supplier.
     */
    final SqlConnectionInfo connection;
    /**
     * Shared with the folder combo; isValid sets it when the chosen folder cannot be selected,
     * which keeps Save disabled.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);
    private TypedCombo serverTypeCombo;
    /**
     * One widget per descriptor; registerWidget fills it, and onFormatChanged and
     * applyToConnection filter it by the format's visible list.
     */
    private final Map<FieldDescriptor, FieldWidget> fieldWidgets =
        new HashMap<>();
    private DefaultPortField portField;
    private WarningBanner licenseBanner;
    private static final SqlFormatVisitor FORMAT_FIELDS =
        new VisibleFieldsProvider();
    private SshTunnelPanel sshTunnelPanel;
    private SshTunnelEditor sshTunnelEditor = null;
    protected Text nameText;
    protected Combo folderCombo;
    private List selection = new ArrayList();
    /**
     * The driver options table's input; refreshProperties refills this same list instance, so the
     * table keeps seeing it.
     */
    private List propertyNames = new ArrayList();
    private PropertyTable driverOptionsTable;
    private TableColumn nameColumn;
    TableColumn valueColumn;

    private SqlConnectionDialog(Shell parentShell, SqlConnectionInfo existing,
                         SqlConnectionManager cm) {
        super(parentShell);
        this.setBlockOnOpen(true);
        this.setShellStyle(SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.TITLE
                | SWT.RESIZE);
        this.setHelpPrefix("SQLConnectionDialogEditor_"); //$NON-NLS-1$
        if (formats.isEmpty())
            throw new IllegalStateException("No SQL drivers found");
        originalConnection = existing;
        // Editing happens on this copy, so Cancel leaves the caller's object unchanged.
        connection = existing != null ?
            new SqlConnectionInfo(existing) : new SqlConnectionInfo();
        // A connection with no format gets the first one from the list, so the combo has a format
        // to select.
        if (connection.getFormat() == null)
            connection.setFormat((SqlFormat)formats.get(0));
        if (existing == null)
            this.setDialogTitle("New SQL Connection");
        else
            this.setDialogTitle("Edit SQL Connection");
        connectionManager = cm;
    }

    public static SqlConnectionDialog create(
            Shell parentShell, SqlConnectionInfo existing,
            SqlConnectionManager cm) {
        // Editing needs an existing connection, so null is rejected here; createNew is the path
        // that passes null and gets the "New" title.
        return new SqlConnectionDialog(parentShell,
                Objects.requireNonNull(existing), cm);
    }

    public static SqlConnectionDialog createNew(
            Shell parentShell,
            SqlConnectionManager cm) {
        return new SqlConnectionDialog(parentShell, null, cm);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite comp = (Composite)super.createDialogArea(parent);
        comp.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true ,true).build());
        GridLayout gl = GridLayoutBuilder.compact().margins(10, 10)
            .spacing(5, 10).equalWidth(false).build();
        comp.setLayout(gl);
        Composite nameGroup = new Composite(comp, SWT.NONE);
        nameGroup.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        nameGroup.setLayout(GridLayoutBuilder.compact()
            .margins(0, 0).marginsEach(0, 0, 0, 0).columns(2).equalWidth(false).build());
        Label nameLabel = new Label(nameGroup, SWT.NONE);
        nameLabel.setText("Name:");
        nameText = new Text(nameGroup, SWT.BORDER);
        nameText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        // Each name edit rechecks isValid, so Save is enabled only while the name is not blank.
        nameText.addModifyListener((ModifyEvent me) ->
            this.updateOkButton());
        Label folderLabel = new Label(nameGroup, SWT.NONE);
        folderLabel.setText("Folder:");
        folderCombo = new FolderCombo(nameGroup, busy).create();
        folderCombo.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false).build());
        // A folder change also rechecks isValid, which updates busy from the chosen folder.
        folderCombo.addListener(SWT.Selection, (Event e) ->
                this.updateOkButton());
        TabbedPanel tabbedPanel = new TabbedPanel(comp, true);
        tabbedPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true ,true).build());
        tabbedPanel.addTab("Server", this.createServerTab(tabbedPanel));
        tabbedPanel.addTab("SSH Tunnel", this.createSshTab(tabbedPanel));
        tabbedPanel.addTab("Custom Options", createCustomOptionsTab(tabbedPanel));
        return comp;
    }

    private Composite createServerTab(Composite parent) {
        Composite panel = new Composite(parent ,SWT.BORDER);
        panel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true ,true).build());
        panel.setLayout(
            GridLayoutBuilder.compact()
                .columns(2)
                .margins(10 ,10)
                .spacing(10 ,5)
                .marginsEach(0 ,0 ,0 ,0)
                .build());
        Label label = new Label(panel ,SWT.NONE);
        label.setText("SQL Server Type");
        serverTypeCombo = new TypedCombo(panel, formats, null,
                (Function<SqlFormat, String>) SqlFormat::getDisplayNameWithLicenseRestriction);
        serverTypeCombo.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true ,false).build());
        // The chosen format is stored on the working copy first; onFormatChanged then updates the
        // visible widgets, the port and the banner.
        serverTypeCombo.onSelectionChanged((Consumer<SqlFormat>) form -> {
            connection.setFormat(form);
            this.onFormatChanged(form);
        });
        // Blank cell under the format combo
        new Label(panel ,SWT.NONE).setLayoutData(LayoutDataBuilder.fillDefaults().span(2 ,1).build());
        this.createSqlFields(panel);
        Composite warningComp = new Composite(panel ,SWT.NONE);
        warningComp.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL ,SWT.BOTTOM)
                .span(2 ,0).grab(true ,true).build());
        warningComp.setLayout(GridLayoutBuilder.empty().marginsEach(0 ,0 ,0 ,0)
                .margins(0 ,0).columns(1).build());
        // Hidden until onFormatChanged finds a license-restricted format.
        licenseBanner = new WarningBanner(warningComp, "", Icon.Warning, null, SWT.WRAP);
        licenseBanner.setVisible(false);
        return panel;
    }

    private void createSqlFields(Composite parent) {
        // The host widget's text control is wrapped so that a format change can fill in the
        // default port without overwriting a port the user typed.
        portField = new DefaultPortField(
            ((HostFieldWidget)this.registerWidget(
            new HostFieldWidget(parent, HOST_FIELD, () -> connection))
        ).getTextControl());
        this.registerWidget(new TextFieldWidget(parent, USERNAME_FIELD,
                () -> connection));
        this.registerWidget(new TextFieldWidget(parent, SCHEMA_USER_FIELD,
                () -> connection));
        this.registerWidget(new RoleFieldWidget(this, parent, ROLE_FIELD,
                () -> connection));
        this.registerWidget(new PasswordFieldWidget(parent, PASSWORD_FIELD,
                () -> connection));
        this.registerWidget(new TextFieldWidget(parent, DATABASE_FIELD,
                () -> connection));
        this.registerWidget(new TextFieldWidget(parent, SERVICE_NAME_FIELD,
                () -> connection));
        this.registerWidget(
            new CheckboxFieldWidget(
            parent, TRUST_CERT_FIELD, () -> connection));
    }

    /**
     * Keyed by descriptor, so registering a second widget for the same descriptor replaces the
     * first; the widget is returned so the caller can keep using it.
     */
    private FieldWidget registerWidget(FieldWidget widget) {
        fieldWidgets.put(widget.getDescriptor(), widget);
        return widget;
    }

    private Composite createSshTab(Composite parent) {
        this.sshTunnelPanel = new SshTunnelPanel(parent);
        return this.sshTunnelPanel;
    }

    private Composite createCustomOptionsTab(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true ,true).build());
        panel.setLayout(
            GridLayoutBuilder.compact()
                .columns(1)
                .margins(10 ,10)
                .spacing(10 ,5)
                .marginsEach(0 ,0 ,0 ,0)
                .build());

        Label lbl = new Label(panel ,SWT.NONE);
        lbl.setText("Custom Driver Options");
        driverOptionsTable = PropertyTable.create(panel ,SWT.NONE ,true);
        driverOptionsTable.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.FILL ,SWT.FILL).grab(true ,true).build());
        if (!Platform.isWindows() || !ThemeManager.INSTANCE.isCustomTheme())
            driverOptionsTable.setFlatStyle(true);
        driverOptionsTable.setFullRowSelect(true);
        KeyStrokeBuilder ksb = new KeyStrokeBuilder();

        // The remove key deletes the selected property names from the connection's options once
        // the user confirms, then rebuilds the rows.
        ksb.withKey(KeyCommand.GENERAL_REMOVE_ITEM).onTrigger(() -> {
            List< String > toRemove =
                driverOptionsTable.getSelection().getSelectedKeys();
            boolean del = ErrorDialogs.confirm(
                getShell(),
                "Delete Property?",
                "Do you really want to delete the selected properties?"
            );
            if (del) {
                for (String key : toRemove)
                    connection.getOptions().remove(key);
                this.refreshProperties(null, null);
            }
        });
        driverOptionsTable.addKeyHandler(KeyHandler.create(ksb));

        // Columns
        nameColumn = new TableColumn();
        nameColumn.setText("Property Name");
        nameColumn.setWidth(250);
        nameColumn.setLabelProvider(new NameLabelProvider());
        nameColumn.addEditingListener(new NameColumnListener(this));
        valueColumn = new TableColumn();
        valueColumn.setText("Property Value");
        valueColumn.setWidth(250);
        valueColumn.setLabelProvider(new ConnectionPropertyLabelProvider(this));
        valueColumn.addEditingListener(new ValueColumnListener(this));
        propertyNames = new ArrayList();
        this.refreshProperties(null, nameColumn);
        driverOptionsTable.setInput(propertyNames, Arrays.asList(new TableColumn[]{nameColumn, valueColumn}));
        return panel;
    }

    /**
     * Rebuilds the row list from the option keys in sorted order, with an empty name appended as
     * the row for adding a property; for example, options {ssl, charset} give ["charset", "ssl",
     * ""]. The table rows are then replaced by a single entry for toEdit (trimmed, with null
     * becoming "") and the given column.
     */
    void refreshProperties(String toEdit,
                           TableColumn column) {
        propertyNames.clear();
        Map options = connection.getOptions();
        List sorted = new ArrayList(options.keySet());
        Collections.sort(sorted);
        propertyNames.addAll(sorted);
        propertyNames.add("");
        driverOptionsTable.clearRows();
        driverOptionsTable.addRow(new RowEntry(Collections.
                singletonList(StringUtils.trimToEmpty(toEdit)), column));
    }

    private Composite createSshTunnelTab(Composite parent) {
        sshTunnelEditor = new SshTunnelEditor(parent);
        return sshTunnelEditor;
    }

    private void onFormatChanged(SqlFormat format) {
        if (format == null) {
            Logger.warn(
                    new NullPointerException("SqlFormat: should not be null"));
            return;
        }
        // The visitor returns this format's descriptors, and each registered widget is shown only
        // if its descriptor is in that list; for example, Oracle hides username and database and
        // shows schema/user, role and service name.
        List show = (List) format.visit(FORMAT_FIELDS);
        fieldWidgets.forEach((FieldDescriptor fd, FieldWidget fw) ->
                fw.setVisible(show.contains(fd)));
        // String concatenation turns the default port into text; DefaultPortField writes it only
        // if the user has not typed a port.
        portField.setDefaultPort("" + format.getDefaultPort());

        TrialStatus trial = new TrialStatus();
            // The banner shows when the license-restricted display name contains the marker text,
            // and its message offers the trial link only while a trial is still available.
            if (format.getDisplayNameWithLicenseRestriction().contains("Orbit Console")) {
                licenseBanner.setVisible(true);
                if (trial.isTrialAvailable()) {
                    licenseBanner.setMessage("You can create, edit and test the connection to the server, but you will not be able to use it.\n" +
                            "<a href=\"upgrade-ultimate\">Upgrade to Ultimate</a> to use this SQL server type or " +
                            "<a href=\"enable-trial\">re-enable your free trial</a>.");
                } else {
                    licenseBanner.setMessage("You can create, edit and test the connection to the server, but you will not be able to use it.\n" +
                            "<a href=\"upgrade-ultimate\">Upgrade to Ultimate</a> to use this SQL server type.");
                }
                // The upgrade link opens the upgrade address that matches the active license type.
                // The trial link turns the trial on and reloads the license; when the main window
                // exists, it also refreshes that window's license info, the server type list and
                // the manager's connection, and hides the banner.
                licenseBanner.addLinkListener((SelectionEvent event) -> {
                    switch (event.text) {
                        case "upgrade-ultimate":
                            AppUrls upgradeUrl = FeatureGate.getActiveLicense() instanceof CollectionConfig ?
                                    AppUrls.ULTIMATE_UPGRADE_URL :
                                    AppUrls.STANDARD_UPGRADE_URL;
                            Program.launch(upgradeUrl.toString());
                            break;
                        case "enable-trial":
                            trial.setTrialActive(true);
                            FeatureGate.refreshLicense();
                            t3.eldanex.gui.MainWindow dataManager = t3.eldanex.gui.MainWindow.getInstance();
                            if (dataManager != null) {
                                dataManager.updateLicenseInfo();
                                ((TypedCombo) serverTypeCombo).refresh();
                                licenseBanner.setVisible(false);
                                connectionManager.getConnection().refresh();
                            }
                            break;
                    }
                });
            } else {
                licenseBanner.setVisible(false);
            }
        // Relayout is needed because showing and hiding widgets changes the panel's size.
        this.getShell().layout(true, true);
    }

    /**
     * Has a side effect: a selected folder that cannot be selected sets busy and a selectable one
     * clears it, while with no folder selected the previous busy state stays. Returns true only
     * when busy is clear and the name has non-blank text.
     */
    public boolean isValid() {
        FolderNode sel = this.selectedFolder(folderCombo);
        if (sel != null) {
            busy.set(!sel.isSelectable());
        }
        return !busy.get() && !StringUtils.isBlank(nameText.getText());

    }

    private void updateOkButton() {
         // Guarded so that events arriving while the button is disposed change nothing.
         Button okButton = getButton(IDialogConstants.OK_ID);
        if (!WidgetUtils.isDisposed(okButton))
            okButton.setEnabled(isValid());
    }

    /**
     * Loads the working copy into every control; onFormatChanged runs last so widget visibility
     * matches the loaded format after all widgets are filled.
     */
    @Override
    protected void refreshControls() {
        nameText.setText(connection.getName());
        this.selectFolder(folderCombo,
                connectionManager.findFolder(connection.getFolderId()));
        serverTypeCombo.setSelectedItem(connection.getFormat());
        fieldWidgets.values().forEach(FieldWidget::activate);
        sshTunnelPanel.setTunnels(connection.getTunnels());
        if (sshTunnelEditor != null)
            sshTunnelEditor.setSettings(connection.getSshSettings());
        this.onFormatChanged((SqlFormat) serverTypeCombo.getSelectedItem());
    }

    /**
     * Writes the controls back into the working copy. Only visible widgets apply, so hidden fields
     * keep the values they were loaded with.
     */
    void applyToConnection(boolean okPressed) {
        connection.setName(nameText.getText());
        connection.setFolderId(this.folderIdOf(folderCombo));
        SqlFormat currentFormat =
            (SqlFormat)serverTypeCombo.getSelectedItem();
        List show = (List) currentFormat.visit(FORMAT_FIELDS);
        fieldWidgets.entrySet().stream()
            .filter(e -> show.contains(e.getKey()))
            .map(Map.Entry::getValue)
            .forEach(FieldWidget::apply);
        sshTunnelPanel.applyChanges();
        connection.setTunnels(sshTunnelPanel.getTunnels());
        if (sshTunnelEditor != null) {
            sshTunnelEditor.applyChanges();
            connection.setSshSettings(sshTunnelEditor.getSettings());
        }
        // Only on Save with an existing connection are both sides sanitized and the copy's values
        // written into the caller's object; a new connection stays as the working copy itself.
        if ((originalConnection != null) && okPressed) {
            connection.sanitize();
            originalConnection.sanitize();
            originalConnection.copyFrom(connection, false);
        }
    }

    @Override
    protected void okPressed() {
        try {
            // applyToConnection runs before confirmSave so the check sees the folder, server key
            // and name taken from the controls.
            this.applyToConnection(/*okPressed*/ true);
            ConnectionRecord r = this.getConnection();
            // The dialog closes only when confirmSave returns false. When it returns true, or when
            // saving throws, the dialog stays open, and a thrown error is shown to the user.
            if (!SqlConnectionManager.getInstance().confirmSave(
                    r.getFolderId(),
                    r.getServerKey(),
                    r.getName(),
                    this.getShell()))
                super.okPressed();
        } catch (Exception e) {
            ErrorDialogs.showError(this.getShell(), "Save", "The connection could not be saved.", e);
        }
    }

    @Override
    protected void cancelPressed() {
        // While a connection test runs, Cancel stops the test and re-enables the buttons instead
        // of closing the dialog.
        if ((connectionManager != null) && connectionManager.isTestRunning()) {
            connectionManager.cancelTest();
            this.setButtonsEnabled(true);
        } else {
            super.cancelPressed();
        }
    }

    void setButtonsEnabled(boolean enabled) {
        // OPEN_ID is the test button; nulls are skipped because that button exists only when there
        // is a connection manager.
        Stream.of(IDialogConstants.OPEN_ID,
                IDialogConstants.CANCEL_ID)
        .map(this::getButton)
        .filter(Objects::nonNull)
        .forEach(b -> b.setEnabled(enabled));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Without a connection manager there is neither a test button nor a spacer.
        if (connectionManager != null) {
            Composite groupComposite = parent;
           groupComposite.setLayoutData(LayoutDataBuilder.fillDefaults().align(
                SWT.FILL, SWT.CENTER).grab(true, false).build());
            Button testBtn = createButton(groupComposite,
                    IDialogConstants.OPEN_ID, "&Test Connection", true);
            testBtn.addSelectionListener(new TestConnectionListener(
                    this));
            // The spacer grabs the free horizontal space between the test button and the buttons
            // created after it.
            new Label(groupComposite, SWT.NONE).setLayoutData(LayoutDataBuilder.
                    fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
            GridLayout gl = ((GridLayout) groupComposite.getLayout());
            // The spacer label takes a grid cell of its own, so one more column is added to the
            // bar's layout by hand.
            gl.numColumns = gl.numColumns + 1;
            gl.makeColumnsEqualWidth = false;
        }
        createButton(parent, IDialogConstants.OK_ID, "&Save", true).
                setToolTipText("CTRL + Enter or Cmd + Enter");

        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * When editing an existing connection this is the caller's object, updated on Save; for a new
     * connection it is the working copy.
     */
    public SqlConnectionInfo getConnection() {
        return (originalConnection != null) ? originalConnection : connection;
    }

    public void setFolderId(UUID id) {
        connection.setFolderId(id);
    }

    /**
     * Replaces the held selection with the given list's items; getSelectedItems returns this same
     * list.
     */
    public void setSelection(List sel) {
        selection.clear();
        selection.addAll(sel);
    }

    @Override
    public List getSelectedItems() {
        return selection;
    }


}
