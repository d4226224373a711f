/*
 * Builds a five-column SWT grid whose controls write into the session's ExportOptions, or into the
 * session itself, from their listeners as the user edits them. Each control is first filled from
 * the current values and then given its listener. Small Runnables keep enablement in step with a
 * driving control; each runs once while the panel is built and again from that control's listener.
 * The caller hears about rescans, show/hide of the further options and mapping-config switches
 * only through the Runnables it passes in.
 */
package t3.utils.export.gui.options;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

import app.utils.sqlexport.ExportOptions;
import app.utils.sqlexport.ExportSession;
import t3.sqlnosql.SqlFormat;
import t3.utils.gui.ChoiceProposalProvider;
import t3.utils.gui.TextAutoCompleter;
import t3.utils.gui.TypedCombo;
import t3.utils.schema.mapping.config.MappingConfig;
import t3.utils.schema.mapping.config.MappingConfigRegistry;
import t3.utils.sqlexport.mongomappings.ColumnNaming;
import t3.utils.sqlexport.mongomappings.DropMode;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * The options of a migration to SQL: target kind, SQL format, directory, naming, table creation,
 * the collections to scan and, among the further options, the read order and the mapping config.
 */
public class ExportOptionsPanel {
    /**
     * The panel's root; label() adds its labels here, and setVisible shows or hides it.
     */
    private final Composite content;

    /**
     * rescan runs when the collections to scan change; useMappingConfig is the first state of its
     * check box and expanded whether the further options show at first; layoutChanged runs when
     * they are shown or hidden, mappingConfigChanged when the config is switched on or off.
     * fieldNames gives the proposals for the order field.
     */
    public ExportOptionsPanel(Composite parent, ExportSession session, Runnable rescan, boolean useMappingConfig,
            boolean expanded, Runnable layoutChanged, Runnable mappingConfigChanged, Supplier<Set<String>> fieldNames) {
        ExportOptions options = session.getOptions();
        content = new Composite(parent, SWT.NONE);
        // Each row fills all five columns through spans: label, server, file spanning three; then
        // format label and combo followed by directory label, text and browse; then naming label,
        // combo, create box and drops spanning two.
        content.setLayout(GridLayoutBuilder.compact().columns(5).build());
        content.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        label("Export to:");
        Button server = new Button(content, SWT.RADIO);
        server.setText("SQL server");
        Button file = new Button(content, SWT.RADIO);
        file.setText("SQL file");
        file.setLayoutData(LayoutDataBuilder.fillDefaults().span(3, 1).build());
        server.setSelection(options.isExportToServer());
        file.setSelection(!options.isExportToServer());

        label("SQL format:");
        TypedCombo<SqlFormat> formats = new TypedCombo<>(content, List.of(SqlFormat.values()),
                options.getSqlFormat(), SqlFormat::getDisplayName);
        formats.onSelectionChanged(format -> {
            // Only selections for which isUserSelection holds reach the options; the naming combo
            // below writes every selection.
            if (formats.isUserSelection()) {
                options.setSqlFormat(format);
            }
        });
        label("Directory:");
        Text directory = new Text(content, SWT.BORDER);
        directory.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        directory.setText(options.getTargetDirectory());
        // Each edit is stored at once, and a folder picked with Browse arrives here too, because
        // SWT setText fires Modify.
        directory.addModifyListener(e -> options.setTargetDirectory(directory.getText()));
        Button browse = new Button(content, SWT.PUSH);
        browse.setText("Browse...");
        browse.addListener(SWT.Selection, e -> {
            DirectoryDialog dialog = new DirectoryDialog(content.getShell());
            // The dialog opens at the typed folder; cancelling returns null and leaves the text as
            // it was.
            dialog.setFilterPath(directory.getText());
            String chosen = dialog.open();
            if (chosen != null) {
                directory.setText(chosen);
            }
        });
        // Format, directory and Browse apply only to a file export, so they follow the file radio.
        // Running it once now matches the initial target.
        Runnable targetChanged = () -> {
            formats.setEnabled(file.getSelection());
            directory.setEnabled(file.getSelection());
            browse.setEnabled(file.getSelection());
        };
        targetChanged.run();
        server.addListener(SWT.Selection, e -> {
            // SWT also sends Selection to a radio that loses its selection, so choosing SQL file
            // arrives here with server unselected. Comparing with the stored flag writes and
            // refreshes only on a real change.
            if (server.getSelection() != options.isExportToServer()) {
                options.setExportToServer(server.getSelection());
                targetChanged.run();
            }
        });

        label("Column naming:");
        TypedCombo<ColumnNaming> naming = new TypedCombo<>(content, List.of(ColumnNaming.values()),
                options.getColumnNaming(), ColumnNaming::getExample);
        // Unlike formats and configs, every selection here is written straight to the options.
        naming.onSelectionChanged(options::setColumnNaming);
        Button create = new Button(content, SWT.CHECK);
        create.setText("Create tables:");
        create.setSelection(options.isCreateTables());
        // The drop mode is kept on the session's root mapping, not in ExportOptions.
        TypedCombo<DropMode> drops = new TypedCombo<>(content, List.of(DropMode.values()),
                session.getRootMapping().getDropMode(), DropMode::getLabel);
        drops.setLayoutData(LayoutDataBuilder.fillDefaults().span(2, 1).build());
        drops.onSelectionChanged(mode -> session.getRootMapping().setDropMode(mode));
        // The drops combo is enabled or disabled only from this listener, whenever the box is
        // toggled.
        create.addListener(SWT.Selection, e -> {
            options.setCreateTables(create.getSelection());
            drops.setEnabled(create.getSelection());
        });

        label("Collections:");
        Text include = new Text(content, SWT.BORDER);
        include.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        include.setText(session.getIncludePattern());
        include.setToolTipText("Wildcard patterns of the collections to scan, comma-separated, e.g. shop.*, orders");
        // Editing either pattern only stores it on the session; collections are scanned again only
        // when Rescan runs the caller's rescan.
        include.addModifyListener(e -> session.setIncludePattern(include.getText()));
        label("Except:");
        Text exclude = new Text(content, SWT.BORDER);
        exclude.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        exclude.setText(session.getExcludePattern());
        exclude.addModifyListener(e -> session.setExcludePattern(exclude.getText()));
        Button scan = new Button(content, SWT.PUSH);
        scan.setText("Rescan");
        scan.addListener(SWT.Selection, e -> rescan.run());

        Link more = new Link(content, SWT.NONE);
        more.setLayoutData(LayoutDataBuilder.fillDefaults().span(5, 1).build());
        Composite further = new Composite(content, SWT.NONE);
        further.setLayout(GridLayoutBuilder.compact().columns(5).build());
        further.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(5, 1).build());
        // Brings the grid exclusion and the link text in line with the current visibility, so
        // callers set visibility first. Excluding the hidden composite keeps it from leaving an
        // empty row.
        Runnable showFurther = () -> {
            boolean shown = further.getVisible();
            ((GridData) further.getLayoutData()).exclude = !shown;
            more.setText(shown ? "<a>Fewer options</a>" : "<a>More options</a>");
        };
        further.setVisible(expanded);
        showFurther.run();
        // Toggle, resync, then notify the caller, since the panel's height has changed and its
        // parent can lay out again.
        more.addListener(SWT.Selection, e -> {
            further.setVisible(!further.getVisible());
            showFurther.run();
            layoutChanged.run();
        });

        new Label(further, SWT.NONE).setText("Order rows by:");
        Text order = new Text(further, SWT.BORDER);
        order.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(4, 1).build());
        order.setText(options.getOrderField());
        order.setMessage("field, e.g. _id");
        // Stored trimmed, so " _id " is saved as _id, while the box keeps what was typed.
        order.addModifyListener(e -> options.setOrderField(order.getText().trim()));
        ChoiceProposalProvider proposals = new ChoiceProposalProvider();
        // Starts with no proposals. The focus listener below refills them from fieldNames on every
        // focus, so names found since the last focus are offered.
        new TextAutoCompleter(order, proposals, new String[0]);
        order.addListener(SWT.FocusIn, e -> proposals.setProposals(fieldNames.get().toArray(String[]::new)));

        Button useConfig = new Button(further, SWT.CHECK);
        useConfig.setText("Mapping config:");
        useConfig.setSelection(useMappingConfig);
        // The initial choice is the registry entry whose id the options hold.
        TypedCombo<MappingConfig> configs = new TypedCombo<>(further, MappingConfigRegistry.getInstance().getAll(),
                MappingConfigRegistry.getInstance().get(options.getMappingConfigId()), MappingConfig::getName);
        configs.onSelectionChanged(config -> {
            if (configs.isUserSelection()) {
                options.setMappingConfigId(config.getId());
            }
        });
        new Label(further, SWT.NONE).setText("Databases:");
        Text databases = new Text(further, SWT.BORDER);
        databases.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        databases.setText(session.getSchemaRestriction());
        databases.setMessage("all");
        databases.addModifyListener(e -> session.setSchemaRestriction(databases.getText()));
        Runnable configEnabled = () -> {
            configs.setEnabled(useConfig.getSelection());
            databases.setEnabled(useConfig.getSelection());
        };
        configEnabled.run();
        // The session flag is set before mappingConfigChanged runs, so the caller reads the new
        // state.
        useConfig.addListener(SWT.Selection, e -> {
            session.setUsesMappingConfig(useConfig.getSelection());
            configEnabled.run();
            mappingConfigChanged.run();
        });
    }

    /**
     * Adds to content only; the rows inside further create their own labels.
     */
    private void label(String text) {
        new Label(content, SWT.NONE).setText(text);
    }

    public Composite getContent() {
        return content;
    }

    /** A hidden panel takes no room. */
    public void setVisible(boolean visible) {
        // As with the further options, exclude keeps a hidden panel from taking room in the
        // parent's grid. The cast relies on the GridData given to content in the constructor.
        content.setVisible(visible);
        ((GridData) content.getLayoutData()).exclude = !visible;
    }
}
