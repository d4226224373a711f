/*
 * Builds the SWT controls for choosing the source and target collections and how to compare them,
 * fills them from the saved settings, and turns them back into a ComparisonConfigData when a run
 * is started or scheduled. Start stores the settings as XStream XML in AppSettings and then hands
 * one source and target pair to view.comparisonModel; Schedule works out the next time the chosen
 * time of day comes round. The service reports back through the progress handler, which moves
 * every widget update onto the UI thread. sourceChoices and targetChoices match their combos'
 * items index by index.
 */
package app.belvenor.ui;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import app.utils.connman.DatabaseConnection;
import t3.belvenor.ui.model.ComparisonResult;
import t3.comparison.CompareMode;
import t3.comparison.ComparisonConfigData;
import t3.comparison.FieldList;
import t3.comparison.FieldOccurrence;
import t3.comparison.FieldPair;
import t3.comparison.FieldSpec;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.progress.ProgressHandler;

/**
 * The settings part of the comparison screen: which collections to compare and how, the Start button and
 * the run's progress. The settings last started with are kept in the program's settings.
 */
public class ComparisonController {
    /** marks a field name meant wherever it occurs, e.g. "name (any)" */
    private static final String ANY = "(any)";

    private final SyncView view;
    /**
     * Package-visible for the start listener; it is enabled again when a run ends or when Start is
     * refused.
     */
    final Button startButton;
    /**
     * Entry i is the collection shown as item i of sourceCombo; targetChoices does the same for
     * targetCombo.
     */
    private final List<FieldPair> sourceChoices = new ArrayList<>();
    private final List<FieldPair> targetChoices = new ArrayList<>();
    private final Combo sourceCombo;
    private final Combo targetCombo;
    private final Button matchOnIdButton;
    private final Button matchFieldsButton;
    private final Text matchFieldsText;
    private final Combo compareModeCombo;
    private final Text comparisonFieldsText;
    private final Text ignoredFieldsText;
    private final Spinner batchSizeSpinner;
    private final Button numbersEqualButton;
    private final Button toleranceButton;
    private final Text toleranceText;
    private final Button nullAsMissingButton;
    private final Text scheduleNameText;
    private final DateTime scheduleTime;
    private final ProgressBar progressBar;
    private final Label statusLabel;

    /**
     * Called from the service's thread, so each method only queues its widget changes through
     * onScreen.
     */
    private final ProgressHandler progress = new ProgressHandler() {
        @Override
        public void progress(int done, int total) {
            onScreen(() -> {
                progressBar.setMaximum(total);
                progressBar.setSelection(done);
            });
        }

        @Override
        public void finished(Throwable error) {
            onScreen(() -> {
                startButton.setEnabled(true);
                progressBar.setSelection(0);
                // For an unnamed run the status reads "Compared at 02:00:00", for a run named
                // Nightly "Nightly: compared at 02:00:00"; the result is read only when there was
                // no error.
                ComparisonResult result = view.comparisonModel.getResult();
                statusLabel.setText(error != null ? "The comparison failed."
                        : (result.getName() == null ? "Compared" : result.getName() + ": compared") + " at "
                                + LocalTime.now().truncatedTo(ChronoUnit.SECONDS));
                if (error != null) {
                    ErrorDialogs.showError(view.getShell(), "Compare", "The comparison failed.", error);
                }
            });
        }
    };

    ComparisonController(SyncView view) {
        this.view = view;
        Composite panel = new Composite(view, SWT.NONE);
        // Four columns: each row holds two label-and-field pairs.
        panel.setLayout(GridLayoutBuilder.empty().columns(4).build());
        panel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        label(panel, "Source collection:");
        sourceCombo = collectionCombo(panel, view.sourceConnections, sourceChoices);
        label(panel, "Target collection:");
        targetCombo = collectionCombo(panel, view.targetConnections, targetChoices);

        label(panel, "Match documents on:");
        Composite matchPanel = new Composite(panel, SWT.NONE);
        matchPanel.setLayout(GridLayoutBuilder.compact().columns(3).build());
        matchPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(3, 1).build());
        matchOnIdButton = new Button(matchPanel, SWT.RADIO);
        matchOnIdButton.setText("_id");
        matchFieldsButton = new Button(matchPanel, SWT.RADIO);
        matchFieldsButton.setText("Fields:");
        matchFieldsText = text(matchPanel);

        label(panel, "Compare:");
        compareModeCombo = new Combo(panel, SWT.READ_ONLY);
        // The item order must follow CompareMode's constants, since the selection index and
        // ordinal are converted both ways.
        compareModeCombo.setItems("All fields", "Specific fields", "All fields except ignored");
        compareModeCombo.addListener(SWT.Selection, e -> updateFieldTexts());
        label(panel, "Fields to compare:");
        comparisonFieldsText = text(panel);
        // Two empty cells push "Fields to ignore" under "Fields to compare".
        label(panel, "");
        label(panel, "");
        label(panel, "Fields to ignore:");
        ignoredFieldsText = text(panel);

        label(panel, "Batch size:");
        batchSizeSpinner = new Spinner(panel, SWT.BORDER);
        // Batch sizes from 1 to 100000, no decimals, steps of 100 and pages of 1000.
        batchSizeSpinner.setValues(ComparisonConfigData.DEFAULT_BATCH_SIZE, 1, 100000, 0, 100, 1000);
        Composite optionsPanel = new Composite(panel, SWT.NONE);
        optionsPanel.setLayout(GridLayoutBuilder.compact().columns(4).build());
        optionsPanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        numbersEqualButton = check(optionsPanel, "Numbers of any type equal by value");
        nullAsMissingButton = check(optionsPanel, "Null as missing");
        toleranceButton = check(optionsPanel, "Float tolerance:");
        toleranceText = text(optionsPanel);

        startButton = new Button(panel, SWT.PUSH);
        startButton.setText("Start");
        startButton.addSelectionListener(new StartButtonListener(this));
        progressBar = new ProgressBar(panel, SWT.SMOOTH);
        progressBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        statusLabel = new Label(panel, SWT.NONE);
        statusLabel.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).build());

        label(panel, "Scheduled run:");
        Composite schedulePanel = new Composite(panel, SWT.NONE);
        schedulePanel.setLayout(GridLayoutBuilder.compact().columns(4).build());
        schedulePanel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(3, 1).build());
        scheduleNameText = text(schedulePanel);
        scheduleNameText.setMessage("Name");
        label(schedulePanel, "first run at");
        scheduleTime = new DateTime(schedulePanel, SWT.TIME | SWT.BORDER);
        Button scheduleButton = new Button(schedulePanel, SWT.PUSH);
        scheduleButton.setText("Schedule");
        scheduleButton.addListener(SWT.Selection, e -> schedule());

        // The controls start with the settings last started with, or the defaults.
        show(readSaved());
    }

    private static void label(Composite parent, String text) {
        new Label(parent, SWT.NONE).setText(text);
    }

    private static Text text(Composite parent) {
        Text text = new Text(parent, SWT.BORDER);
        text.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        return text;
    }

    private static Button check(Composite parent, String text) {
        Button button = new Button(parent, SWT.CHECK);
        button.setText(text);
        return button;
    }

    /** a combo of every collection on the connections */
    private static Combo collectionCombo(Composite parent, List<DatabaseConnection> connections, List<FieldPair> choices) {
        Combo combo = new Combo(parent, SWT.READ_ONLY);
        combo.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        // Databases and collections are listed once, when the screen is built, so collections
        // added later are not offered; collections are sorted within each database.
        for (DatabaseConnection connection : connections) {
            for (String database : connection.listDatabaseNames()) {
                for (String collection : connection.listCollectionNames(database).stream().sorted().toList()) {
                    choices.add(new FieldPair(UUID.randomUUID(), connection.getConnectionId(), database, collection));
                    combo.add(DatabaseConnection.createLabel(connection, database, collection).getString());
                }
            }
        }
        return combo;
    }

    private void updateFieldTexts() {
        // Only the field box the chosen mode reads is enabled; with no mode chosen both are
        // disabled.
        comparisonFieldsText.setEnabled(compareModeCombo.getSelectionIndex() == CompareMode.SPECIFIC_FIELDS.ordinal());
        ignoredFieldsText.setEnabled(compareModeCombo.getSelectionIndex() == CompareMode.ALL_EXCEPT_IGNORED.ordinal());
    }

    /** the settings shown */
    ComparisonConfigData getConfig() {
        double tolerance;
        try {
            // A blank or unreadable tolerance silently falls back to DEFAULT_TOLERANCE.
            tolerance = Double.parseDouble(toleranceText.getText().trim());
        } catch (NumberFormatException e) {
            tolerance = ComparisonConfigData.DEFAULT_TOLERANCE;
        }
        // Both collection combos must have a selection, or get(-1) throws; callers check isReady
        // first.
        return new ComparisonConfigData(sourceChoices.get(sourceCombo.getSelectionIndex()),
                targetChoices.get(targetCombo.getSelectionIndex()), matchOnIdButton.getSelection(),
                parseFields(matchFieldsText.getText()), CompareMode.values()[compareModeCombo.getSelectionIndex()],
                parseFields(comparisonFieldsText.getText()), parseFields(ignoredFieldsText.getText()),
                batchSizeSpinner.getSelection(), numbersEqualButton.getSelection(), toleranceButton.getSelection(),
                tolerance, nullAsMissingButton.getSelection());
    }

    private void show(ComparisonConfigData config) {
        // indexOf gives -1 when the saved collection is not among the current choices, and SWT
        // ignores an out-of-range select, so the combo stays empty.
        sourceCombo.select(sourceChoices.indexOf(config.getSourceConfig()));
        targetCombo.select(targetChoices.indexOf(config.getTargetConfig()));
        matchOnIdButton.setSelection(config.isMatchOnId());
        // The two radio buttons are always set opposite to each other.
        matchFieldsButton.setSelection(!config.isMatchOnId());
        matchFieldsText.setText(formatFields(config.getMatchFields()));
        compareModeCombo.select(config.getCompareMode().ordinal());
        comparisonFieldsText.setText(formatFields(config.getComparisonFields()));
        ignoredFieldsText.setText(formatFields(config.getIgnoredFields()));
        batchSizeSpinner.setSelection(config.getBatchSize());
        numbersEqualButton.setSelection(config.isNumbersEqual());
        toleranceButton.setSelection(config.isCompareFloatsWithTolerance());
        toleranceText.setText(String.valueOf(config.getFloatComparisonTolerance()));
        nullAsMissingButton.setSelection(config.isTreatNullAsMissing());
        updateFieldTexts();
    }

    /** "a.b, name (any)" to field specs */
    private static FieldList parseFields(String text) {
        // "a.b, name (any)" gives "a.b" with N_A and "name" with ANY_OCCURRENCE; empty parts are
        // dropped, so an empty text gives an empty list.
        FieldList fields = new FieldList();
        for (String part : text.split(",")) {
            String name = part.trim();
            if (name.endsWith(ANY)) {
                fields.addField(new FieldSpec(name.substring(0, name.length() - ANY.length()).trim(), FieldOccurrence.ANY_OCCURRENCE));
            } else if (!name.isEmpty()) {
                fields.addField(new FieldSpec(name, FieldOccurrence.N_A));
            }
        }
        return fields;
    }

    private static String formatFields(FieldList fields) {
        // Writes the form parseFields reads, so the fields survive a round trip through the text
        // box.
        StringJoiner text = new StringJoiner(", ");
        for (FieldSpec field : fields) {
            text.add(field.occurrence == FieldOccurrence.ANY_OCCURRENCE ? field.fieldName + " " + ANY : field.fieldName);
        }
        return text.toString();
    }

    static XStream createXStream() {
        XStream xstream = new XStream();
        // Only types in t3.comparison and its subpackages may be read back; any other type makes
        // fromXML throw an XStreamException, which readSaved catches.
        xstream.allowTypesByWildcard(new String[] {"t3.comparison.**"});
        ComparisonConfigData.registerConverters(xstream);
        return xstream;
    }

    /** the settings last started with, or the defaults */
    private static ComparisonConfigData readSaved() {
        String saved = AppSettings.getInstance().getString(SettingNames.ComparisonConfig);
        // An empty stored string means nothing was saved yet.
        if (!saved.isEmpty()) {
            try {
                // Unreadable XML is logged and the defaults are used instead.
                return (ComparisonConfigData) createXStream().fromXML(saved);
            } catch (XStreamException e) {
                Logger.warn(e, "The saved comparison settings could not be read");
            }
        }
        // Defaults: no collections, match on _id, compare all fields, numbers only equal within a
        // type, no tolerance, and null treated as missing.
        return new ComparisonConfigData(null, null, true, null, CompareMode.ALL_FIELDS, null, null, ComparisonConfigData.DEFAULT_BATCH_SIZE,
                false, false, ComparisonConfigData.DEFAULT_TOLERANCE, true);
    }

    /** whether both collections are chosen; tells the user when not */
    private boolean isReady() {
        if (sourceCombo.getSelectionIndex() < 0 || targetCombo.getSelectionIndex() < 0) {
            ErrorDialogs.showInfo(view.getShell(), "Compare", "Choose a source and a target collection first.");
            return false;
        }
        return true;
    }

    /** Compares the chosen collections with the settings shown, and keeps these settings. */
    void startComparison() {
        // Start is enabled again, since no run will end and re-enable it.
        if (!isReady()) {
            startButton.setEnabled(true);
            return;
        }
        ComparisonConfigData config = getConfig();
        // Saved before the run begins, so the settings are kept even if the comparison fails.
        AppSettings.getInstance().setString(SettingNames.ComparisonConfig, createXStream().toXML(config));
        AppSettings.getInstance().save();
        statusLabel.setText("Comparing...");
        // The view is passed as the panel, and the service reads its settings again from the
        // view's getConfig.
        view.comparisonModel.startComparison(List.of(config.getSourceConfig()), List.of(config.getTargetConfig()), view, progress);
    }

    /** Has the chosen collections compared at the next time of day shown, under the name given. */
    private void schedule() {
        if (!isReady()) {
            return;
        }
        ComparisonConfigData config = getConfig();
        // Seconds are taken too, so the run starts at that exact second.
        LocalTime time = LocalTime.of(scheduleTime.getHours(), scheduleTime.getMinutes(), scheduleTime.getSeconds());
        ZonedDateTime now = ZonedDateTime.now();
        // Keeps today's date and zone; at 18:30, a chosen 20:00 runs today, while 02:00 is not
        // after now and moves to 02:00 tomorrow.
        ZonedDateTime firstRun = now.with(time);
        if (!firstRun.isAfter(now)) {
            firstRun = firstRun.plusDays(1);
        }
        String name = scheduleNameText.getText().trim();
        view.comparisonModel.startScheduledComparison(List.of(config.getSourceConfig()), List.of(config.getTargetConfig()),
                view, progress, true, name, firstRun.toInstant());
        // The status shows the time of day only, not the date the run falls on.
        statusLabel.setText("\"" + name + "\" runs at " + time);
    }

    /** Runs the task on the UI thread while the screen is open. */
    private void onScreen(Runnable task) {
        Display.getDefault().asyncExec(() -> {
            // The screen may close before the queued task runs, and SWT throws on disposed
            // widgets, so the task is dropped then.
            if (!view.isDisposed()) {
                task.run();
            }
        });
    }
}
