/*
 * Builds a vertically scrolling preferences page of up to five sections: general, open connections
 * pane, editor, toolbar icons, and table/tree/JSON views. It fills its controls from AppSettings,
 * IconPreferences and FontRegistry and writes them back. createContents must run first, because it
 * creates every control field and then calls loadSettings, and every other method reads those
 * fields. loadSettings starts with refreshCollectionViewState, which shows or hides the controls
 * gated by FeatureGate and rebuilds the default-view combo. validate checks the three numeric
 * fields in a fixed order, applySettings writes only when validate returns null, and
 * saveIconSettings saves icon choices separately. With Environment.ROBO enabled the toolbar
 * section is never built, so its buttons stay null and the icon methods return early.
 */
package t3.utils.gui.dialogs.prefs.pages;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import t3.eldanex.gui.IconMode;
import t3.eldanex.gui.IconPreferences;
import app.utils.Environment;
import app.utils.Feature;
import app.utils.FeatureGate;
import app.utils.Platform;
import t3.utils.docsview.KeyOrder;
import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.dialogs.preferences.BasePreferencePage;
import t3.utils.gui.dialogs.prefs.ValidationResult;
import t3.utils.gui.theming.ThemeChoice;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.prefs.CollectionViewMode;
import t3.utils.prefs.DateFormatMode;
import t3.utils.settings.AppSettings;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;
import t3.utils.verify.NumericVerifyListener;

/**
 * This page is used to set preferences concerning Connections and Collection
 * Views. It contains a mix of composites used for controlling selections and
 * screen flow as well as methods for updating preference model objects (Prefs)
 * and methods used for saving and loading the current settings.
 */
public class CollectionViewPrefsPage extends BasePreferencePage {
    /**
     * Parent of every section; applySettings also uses it to reach the Display that the chosen
     * theme is applied to.
     */
    private Composite container;
    // Misc Preferences controls
    private Combo defaultViewCombo;
    private Combo timeZoneCombo;
    private Combo dateFormatCombo;
    private TypedCombo<KeyOrder> keyOrderSelector;
    private Text unusedText;
    private Text maxColumnsText;
    private Text initialPageSizeText;
    private Text initialChildNodesText;
    private TypedCombo<ThemeChoice> themeSelector;

    /**
     * Raw list of Pair<String, Control> holding only the three controls that a restricted
     * FeatureGate hides: the default-view label and the embedded-fields and visual-query-builder
     * boxes. refreshCollectionViewState casts it back and hands each pair to addLabelledPair or
     * removeLabelledPair, while every other control is handed to addLabelledPair once, when it is
     * built.
     */
    private List labelledControls = new ArrayList();
    /**
     * Entry 0 is the local-zone choice, preselected when the combo is built; the rest are UTC
     * offset strings. loadSettings matches the stored time zone against these strings exactly and
     * applySettings stores the combo text, so a stored value is shown only when it equals one of
     * these entries.
     */
    public static final String[] TIME_ZONE_OPTIONS = {"Local Time Zone", "-12:00", "-11:00", "-10:00", "-09:30", "-09:00", "-08:00",
        "-07:00", "-06:00", "-05:00", "-04:30", "-04:00", "-03:30", "-03:00", "-02:00", "-01:00", "UTC", "+01:00",
        "+02:00", "+03:00", "+03:30", "+04:00", "+04:30", "+05:00", "+05:30", "+05:45", "+06:00", "+06:30",
        "+07:00", "+08:00", "+08:45", "+09:00", "+09:30", "+10:00", "+10:30", "+11:00", "+11:30", "+12:00",
        "+12:45", "+13:00", "+14:00"
    };

    /**
     * Only hands the parent to the base page; the controls are created later in createContents.
     */
    public CollectionViewPrefsPage(Composite parent) {
        super(parent);
    }

    @Override
    protected void createContents(Composite parent) {
        // The container lives inside a vertically scrolling composite, and its minimum size is
        // computed only after every section exists, so the scroll range covers all of them.
        scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
        scrolledComposite.setLayoutData(LayoutDataBuilder.swtDefaults().grab(true, false).build());
        container = new Composite(scrolledComposite, SWT.NONE);
        container.setLayout(GridLayoutBuilder.compact().margins(25, 0).spacing(SWT.DEFAULT, 10).build());
        scrolledComposite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        // Put all of the categories in their own section to begin
        buildGeneralSection(container);
        WidgetUtils.addSpacer(container, new Point(1, 1));
        buildConnectionsSection(container);
        WidgetUtils.addSpacer(container, new Point(1, 1));
        buildEditorSection(container);
        // With Environment.ROBO enabled the toolbar buttons are never created; saveIconSettings
        // and loadIconSettings test the same flag before touching them.
        if (!Environment.ROBO.isEnabled()) {
            WidgetUtils.addSpacer(container, new Point(1, 1));
            buildToolbarSection(container);
        }
        WidgetUtils.addSpacer(container, new Point(1, 1));
        buildTableTreeSection(container);

        ((ScrolledComposite) scrolledComposite).setContent(container);
        ((ScrolledComposite) scrolledComposite).setExpandHorizontal(true);
        ((ScrolledComposite) scrolledComposite).setExpandVertical(true);
        ((ScrolledComposite) scrolledComposite).setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // Filling the controls must come last, since loadSettings and refreshCollectionViewState
        // dereference every control field.
        loadSettings();
    }

    /**
     * First section: a three-column theme row (label, combo, info button), the default-view row,
     * the time zone and date format rows, and a two-column grid of check boxes.
     */
    private void buildGeneralSection(Composite container) {
        Composite holder = new Composite(container, SWT.NONE);
        holder.setLayout(GridLayoutBuilder.compact().spacing(SWT.DEFAULT, 5).build());
        holder.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        Composite row0 = new Composite(holder, SWT.NONE);
        row0.setLayout(GridLayoutBuilder.compact().columns(3).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row0.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
		addLabelledPair(() -> {
			Label label0 = new Label(row0, SWT.NONE);
			String text = "Theme:";
			label0.setText(text);
			return new Pair<String, Label>(text, label0);
		});

		final List<ThemeChoice> themes = new ArrayList<>(Arrays.asList(ThemeChoice.values()));
		// Lists every ThemeChoice, starts on the stored theme and shows each by its name; isDirty
		// and applySettings both work from its selected item.
		themeSelector = new TypedCombo<ThemeChoice>(row0, themes, AppSettings.getInstance().getTheme(), ThemeChoice::getName);
		themeSelector.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(false, false).build());
		
		buildThemeExtras(row0);

        // Kept in a field because refreshCollectionViewState excludes and hides this whole row
        // under a restricted FeatureGate; its combo is filled there, not here.
        defaultViewRow = new Composite(holder, SWT.NONE);
        defaultViewRow.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        defaultViewRow.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        Label label1 = new Label(defaultViewRow, SWT.NONE);
        String defaultViewText = "Default view when opening a collection:";
        label1.setText(defaultViewText);
        // Put into labelledControls instead of passed to addLabelledPair, because whether it is
        // registered depends on the FeatureGate state checked on each refresh.
        labelledControls.add(new Pair<String, Label>(defaultViewText, label1));
        defaultViewCombo = WidgetFactory.COMBO.create(defaultViewRow);
        defaultViewCombo.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.CENTER).grab(true, false).build());

        // Time zone setting label and combo.
        Composite row2 = new Composite(holder, SWT.NONE);
        row2.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row2.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
		addLabelledPair(() -> {
			Label label0 = new Label(row2, SWT.NONE);
			String text = "Local time zone to display date values in:";
			label0.setText(text);
			return new Pair<String, Label>(text, label0);
		});
        timeZoneCombo = WidgetFactory.COMBO.create(row2);
        timeZoneCombo.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.CENTER).grab(true, false).build());
        for (String option : TIME_ZONE_OPTIONS) {
            timeZoneCombo.add(option);
        }
        // We want the local time zone option selected by default.
        timeZoneCombo.select(0);

        Composite row3 = new Composite(holder, SWT.NONE);
        row3.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row3.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
		addLabelledPair(() -> {
			Label label0 = new Label(row3, SWT.NONE);
			String text = "Format to display date value in:";
			label0.setText(text);
			return new Pair<String, Label>(text, label0);
		});
        dateFormatCombo = WidgetFactory.COMBO.create(row3);
        dateFormatCombo.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.CENTER).grab(true, false).build());
        // Item order matters: index 0 maps to DateFormatMode.ISO and index 1 to CURRENT_LOCALE in
        // both loadSettings and applySettings.
        dateFormatCombo.add("ISO Date Format");
        dateFormatCombo.add("Default Locale");

        Composite checkBoxHolder = new Composite(holder, SWT.NONE);
        checkBoxHolder.setLayout(GridLayoutBuilder.compact().columns(2).spacing(30, 10).margins(5, 5).marginsEach(0, 0, 0, 10).build());
        checkBoxHolder.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        addLabelledPair(() -> {
            alwaysShowDbInTabs = new Button(checkBoxHolder, SWT.CHECK);
            String text = "Always show database in tabs";
            alwaysShowDbInTabs.setText(text);
            alwaysShowDbInTabs.setLayoutData(LayoutDataBuilder.swtDefaults().build());
            return new Pair<String, Button>(text, alwaysShowDbInTabs);
        });
        addLabelledPair(() -> {
            autoCompleteBrackets = new Button(checkBoxHolder, SWT.CHECK);
            String text = "Auto-complete bracket pairs";
            autoCompleteBrackets.setText(text);
            autoCompleteBrackets.setLayoutData(LayoutDataBuilder.swtDefaults().build());
            return new Pair<String, Button>(text, autoCompleteBrackets);
        });
        // This box and the next one are not registered here; like the default-view label they go
        // into labelledControls. Its FieldToggleListener receives the page and the check-box
        // holder.
        showEmbeddedFields = new Button(checkBoxHolder, SWT.CHECK);
        String embeddedFieldsText = "Show all embedded fields in table view";
        showEmbeddedFields.setText(embeddedFieldsText);
        showEmbeddedFields.setLayoutData(LayoutDataBuilder.swtDefaults().build());
        showEmbeddedFields.addSelectionListener(new FieldToggleListener(this, checkBoxHolder));
        labelledControls.add(new Pair<String, Button>(embeddedFieldsText, showEmbeddedFields));

        openVisualQueryBuilder = new Button(checkBoxHolder, SWT.CHECK);
        String queryBuilderText = "Open Visual query builder in new Collection Tab";
        openVisualQueryBuilder.setText(queryBuilderText);
        openVisualQueryBuilder.setLayoutData(LayoutDataBuilder.swtDefaults().build());
        labelledControls.add(new Pair<String, Button>(queryBuilderText, openVisualQueryBuilder));

        addLabelledPair(() -> {
            allowMultipleTabs = new Button(checkBoxHolder, SWT.CHECK);
            String text = "Allow multiple tabs per collection";
            allowMultipleTabs.setText(text);
            return new Pair<String, Button>(text, allowMultipleTabs);
        });

    }

    /** An info button beside the theme choice; open views take on a new theme fully after a restart. */
    private void buildThemeExtras(Composite row) {
        WidgetUtils.createInfoToolBar(row, "The theme is applied when the settings are applied. Windows and tabs already open "
            + "take it on fully after a restart.", 250);
    }

    /**
     * Applies the FeatureGate restriction to the three gated controls. Setting GridData.exclude
     * together with setVisible makes the grid layout skip a hidden control so it leaves no gap,
     * and the final layout of the scrolled composite reflows the page. It rereads AppSettings each
     * time, so it can be called again after the gate changes; loadSettings calls it first.
     */
    public void refreshCollectionViewState() {
        boolean isHidden = FeatureGate.getInstance().isRestricted();

        ((GridData) defaultViewRow.getLayoutData()).exclude = isHidden;
        defaultViewRow.setVisible(!isHidden);

        ((GridData) showEmbeddedFields.getLayoutData()).exclude = isHidden;
        showEmbeddedFields.setVisible(!isHidden);
        // Separate from the restriction: the embedded-fields box stays visible but can be toggled
        // only while the SESSION_RESTORE feature is present.
        showEmbeddedFields.setEnabled(FeatureGate.hasFeature(Feature.SESSION_RESTORE));

        ((GridData) openVisualQueryBuilder.getLayoutData()).exclude = isHidden;
        openVisualQueryBuilder.setVisible(!isHidden);

        if (!isHidden) {
            // The contents of the default view selection combo depend upon
            // which features are available, so we simply load it fresh each
            // time this state is refreshed.
            int index = 0;
            int selectionIndex = -1;
            // Example: with three view modes where only the first and third have their feature,
            // and the stored default is the third, the combo gets two items and selectionIndex
            // ends at 1, because index counts added items, not all modes.
            defaultViewCombo.removeAll();
            for (CollectionViewMode viewMode : CollectionViewMode.values()) {
                if (FeatureGate.hasFeature(viewMode.getAppFeature())) {
                    defaultViewCombo.add(viewMode.toString());

                    /*
                     * As we iterate over the combo's contents, we keep track of
                     * which item has been previously selected. When we're done, we
                     * go ahead and select it to duplicate the combo's previous state.
                     */
                    if (viewMode == AppSettings.getInstance().getDefaultCollectionView()) {
                        selectionIndex = index;
                    }
                    index++;
                }
            }
            // A single available mode is selected and the combo disabled, as there is nothing to
            // choose. Otherwise a stored default missing from the list leaves selectionIndex at
            // -1; SWT ignores an out-of-range index, so after removeAll nothing is selected.
            if (defaultViewCombo.getItemCount() == 1) {
                defaultViewCombo.select(0);
                defaultViewCombo.setEnabled(false);
            } else {
                defaultViewCombo.select(selectionIndex);
            }
            // Item texts change the combo's width, so the row and all its descendants are laid out
            // again.
            defaultViewRow.layout(true, true);

            // The gated check boxes get their stored values here rather than in loadSettings, and
            // only while they are shown.
            showEmbeddedFields.setSelection(AppSettings.getInstance().isShowAllEmbeddedFields());
            openVisualQueryBuilder.setSelection(AppSettings.getInstance().isOpenVisualQueryBuilderInNewTab());

            // The pairs are built once; each refresh re-adds them while the controls are shown and
            // removes them while hidden, so their registration follows their visibility.
            for (Pair<String, Control> pair : (List<Pair<String, Control>>) labelledControls) {
                addLabelledPair(() -> pair);
            }
        } else {
            for (Pair<String, Control> pair : (List<Pair<String, Control>>) labelledControls) {
                removeLabelledPair(() -> pair);
            }
        }
        scrolledComposite.layout(true, true);
    }

    /**
     * Open connections section: a bold header row, then a one-column list of check boxes.
     */
    private void buildConnectionsSection(Composite container) {
        Composite holder = new Composite(container, SWT.NONE);
        holder.setLayout(GridLayoutBuilder.compact().spacing(SWT.DEFAULT, 5).build());
        holder.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        // This is where we add our field section category header
        Composite row0 = new Composite(holder, SWT.NONE);
        row0.setLayout(GridLayoutBuilder.compact().margins(5, 5).build());
        row0.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        addLabelledPair(() -> {
            Label label0 = new Label(row0, SWT.NONE);
            label0.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
            String text = "Open connections pane";
            label0.setText(text);
            return new Pair<String, Label>(text, label0);
        });

        // This is the body of the connections category
        Composite row2 = new Composite(holder, SWT.NONE);
        row2.setLayout(GridLayoutBuilder.compact().columns(1).spacing(SWT.DEFAULT, 10).margins(5, 5).marginsEach(0, 0, 0, 10).build());
        row2.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
		addLabelledPair(() -> {
			showStoredFunctions = new Button(row2, SWT.CHECK);
			String text = "Show stored functions in the \"Open Connections\" tree";
			showStoredFunctions.setText(text);
			showStoredFunctions.setLayoutData(LayoutDataBuilder.swtDefaults().build());
			return new Pair<String, Button>(text, showStoredFunctions);
		});

		// The users and roles boxes are created only when the GlobalToolbar setting equals "A" at
		// build time; otherwise both fields stay null, which is why loadSettings and applySettings
		// test them for null.
		if (AppSettings.getInstance().getString(SettingNames.GlobalToolbar).equals("A")) {
			addLabelledPair(() -> {
				showUsers = new Button(row2, SWT.CHECK);
				String text = "Show users in the \"Open Connections\" tree";
				showUsers.setText(text);
				return new Pair<String, Button>(text, showUsers);
			});
			addLabelledPair(() -> {
				showRoles = new Button(row2, SWT.CHECK);
				String text = "Show roles in the \"Open Connections\" tree";
				showRoles.setText(text);
				return new Pair<String, Button>(text, showRoles);
			});
		}

        addLabelledPair(() -> {
            trackActiveTabCheck = new Button(row2, SWT.CHECK);
            String text = "Track active tab path in connection tree";
            trackActiveTabCheck.setText(text);
            trackActiveTabCheck.setLayoutData(LayoutDataBuilder.swtDefaults().build());
            return new Pair<String, Button>(text, trackActiveTabCheck);
        });
    }

    /**
     * Editor section: a bold header spanning both equal-width columns, then the font row and the
     * tab-width row side by side with 88 pixels of horizontal spacing.
     */
    private void buildEditorSection(Composite container) {
        Composite holder = new Composite(container, SWT.NONE);
        holder.setLayout(GridLayoutBuilder.compact().spacing(56 + 32, 0).marginsEach(0, 0, 0, 10).columns(2).equalWidth(true).build());
        holder.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        // This is where we add our field section category header
        Composite row0 = new Composite(holder, SWT.NONE);
        row0.setLayout(GridLayoutBuilder.compact().margins(5, 5).build());
        row0.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        addLabelledPair(() -> {
            Label header = new Label(row0, SWT.NONE);
            header.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
            String text = "Editor";
            header.setText(text);
            return new Pair<String, Label>(text, header);
        });

        Composite row1 = new Composite(holder, SWT.NONE);
        row1.setLayout(GridLayoutBuilder.compact().spacing(5, SWT.DEFAULT).margins(5, 5).columns(3).build());
        row1.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        addLabelledPair(() -> {
            Label fontLabel = new Label(row1, SWT.NONE);
            String text = "Font:";
            fontLabel.setText(text);
            return new Pair<String, Label>(text, fontLabel);
        });
        fontButton = new Button(row1, SWT.PUSH);
        // Width hint is 130 pixels on Windows and 170 elsewhere; the text set by
        // updateFontButtonText is kept to at most 23 characters.
        fontButton.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).hint(Platform.isWindows() ? 130 : 170, SWT.DEFAULT).grab(true, false)
            .build());
        // editorFont starts as the first FontData of the registry's editor font; it holds the
        // pending value that applySettings writes to FontRegistry and AppSettings, and both font
        // listeners receive this page.
        editorFont = FontRegistry.getFont(FontKeys.EDITOR_FONT, row1.getShell().getDisplay()).getFontData()[0];
        updateFontButtonText(editorFont, fontButton);
        fontButton.addSelectionListener(new FontChangeListener(this, row1));

        Button fontDefaultButt = new Button(row1, SWT.PUSH);
        fontDefaultButt.setText("Reset to default");
        fontDefaultButt.addSelectionListener(new ResetFontListener(this));

        Composite row2 = new Composite(holder, SWT.NONE);
        row2.setLayout(GridLayoutBuilder.compact().spacing(5, SWT.DEFAULT).margins(5, 5).columns(2).build());
        row2.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.LEFT, SWT.CENTER).grab(true, false).build());
        addLabelledPair(() -> {
            Label tabLabel = new Label(row2, SWT.NONE);
            String text = "Tab width:";
            tabLabel.setText(text);
            return new Pair<String, Label>(text, tabLabel);
        });
        // Range 1 to 100; the starting value 1 is replaced by the stored tab width in
        // loadSettings, and SWT moves an out-of-range value into this range.
        tabWidthSpinner = new Spinner(row2, SWT.BORDER);
        tabWidthSpinner.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.FILL, SWT.TOP).grab(false, false).hint(20, SWT.DEFAULT).build());
        tabWidthSpinner.setMinimum(1);
        tabWidthSpinner.setMaximum(100);
        tabWidthSpinner.setSelection(1);
        tabWidthSpinner.setIncrement(1);
    }

    /**
     * Toolbar section: a bold header, then three radio buttons and a Show labels check box in one
     * three-column row. The radio buttons share a parent, so SWT clears the others when one is
     * chosen; the check box is not part of that group.
     */
    private void buildToolbarSection(Composite container) {
        Composite holder = new Composite(container, SWT.NONE);
        holder.setLayout(GridLayoutBuilder.compact().build());
        holder.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        Composite row0 = new Composite(holder, SWT.NONE);
        row0.setLayout(GridLayoutBuilder.compact().margins(5, 5).build());
        row0.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        addLabelledPair(() -> {
            Label label0 = new Label(row0, SWT.NONE);
            label0.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
            String text = "Global toolbar and connection managers";
            label0.setText(text);
            return new Pair<String, Label>(text, label0);
        });

        Composite row1 = new Composite(holder, SWT.NONE);
        row1.setLayout(GridLayoutBuilder.compact().spacing(10, 10).margins(5, 5).columns(3).build());
        row1.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        addLabelledPair(() -> {
            // Each radio button starts selected only when the stored icon mode equals its own
            // mode.
            largeIcons = new Button(row1, SWT.RADIO);
            String text = "Show large icons";
            largeIcons.setSelection(IconPreferences.getIconMode().equals(IconMode.LARGE_ICONS));
            largeIcons.setText(text);
            return new Pair<String, Button>(text, largeIcons);
        });

        addLabelledPair(() -> {
            smallIcons = new Button(row1, SWT.RADIO);
            String text = "Show small icons";
            smallIcons.setSelection(IconPreferences.getIconMode().equals(IconMode.SMALL_ICONS));
            smallIcons.setText(text);
            return new Pair<String, Button>(text, smallIcons);
        });

        addLabelledPair(() -> {
            noIcons = new Button(row1, SWT.RADIO);
            String text = "Don't show icons";
            noIcons.setSelection(IconPreferences.getIconMode().equals(IconMode.NO_ICONS));
            noIcons.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateIconLabelState()));
            noIcons.setText(text);
            return new Pair<String, Button>(text, noIcons);
        });

        // Built after the radio buttons because updateIconLabelState, called below, reads noIcons.
        addLabelledPair(() -> {
            showLabels = new Button(row1, SWT.CHECK);
            String text = "Show labels";
            showLabels.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateIconLabelState()));
            showLabels.setSelection(IconPreferences.isShowLabels());
            showLabels.setText(text);
            updateIconLabelState();
            return new Pair<String, Button>(text, showLabels);
        });
    }

    /**
     * Keeps the toolbar from having neither icons nor labels: choosing Don't show icons checks and
     * disables Show labels, and unchecking Show labels disables Don't show icons. Example: with
     * Small icons chosen and Show labels unchecked, Don't show icons stays disabled until labels
     * are checked again.
     */
    final void updateIconLabelState() {
        showLabels.setEnabled(!noIcons.getSelection());
        if (noIcons.getSelection()) {
            showLabels.setSelection(true);
        }
        noIcons.setEnabled(showLabels.getSelection());
    }

    /**
     * Results section: the header, the key order combo, three numeric text rows, and the
     * auto-expand check box placed directly in the holder.
     */
    private void buildTableTreeSection(Composite container) {
        Composite holder = new Composite(container, SWT.NONE);
        holder.setLayout(GridLayoutBuilder.compact().spacing(SWT.DEFAULT, 5).build());
        holder.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        buildResultsHeader(holder);

        Composite row0 = new Composite(holder, SWT.NONE);
        row0.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row0.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        addLabelledPair(() -> {
            Label defaultKeyOrderLabel = new Label(row0, SWT.NONE);
            String keyOrderLabelText = "Default key order (Tree and Table views):";
            defaultKeyOrderLabel.setText(keyOrderLabelText);
            return new Pair<String, Label>(keyOrderLabelText, defaultKeyOrderLabel);
        });
        keyOrderSelector =
            new TypedCombo<KeyOrder>(row0, Arrays.asList(KeyOrder.Natural, KeyOrder.Alphabetical), KeyOrder.getGlobal(), Enum::toString);
        keyOrderSelector.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.TOP).grab(true, false).build());
        keyOrderSelector.onSelectionChanged(order -> {
            // Returns early unless isUserSelection reports true, so the selection made in
            // loadSettings opens no message dialog.
            if (!keyOrderSelector.isUserSelection()) {
                return;
            }

            ErrorDialogs.showOptionalMessage(container.getShell(), "Default key order", "This changes how Table and Tree views behave by default.\n"
                + "Views which are manually set will not be affected by this change.\n\n"
                + "To apply the default order to a specific view:\n" + "1. Open it\n" + "2. Click the cog wheel and select 'Show keys in default order'",
                MessageDialog.INFORMATION, "PropertiesDialog_sort_keys_alphabetically_by_default", new String[] {IDialogConstants.OK_LABEL}, 0, -1);
        });

        Composite row2 = new Composite(holder, SWT.NONE);
        row2.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row2.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        // Add a label and field for setting max columns shown at once in Table View
        addLabelledPair(() -> {
            Label maxColumnsLabel = new Label(row2, SWT.NONE);
            String maxColumnsLabelText = "Max number of columns displayed at once (Table view):";
            maxColumnsLabel.setText(maxColumnsLabelText);
            return new Pair<String, Label>(maxColumnsLabelText, maxColumnsLabel);
        });

        maxColumnsText = WidgetFactory.TEXT.create(row2);
        maxColumnsText.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.CENTER).hint(60, SWT.DEFAULT).grab(true, false).build());
        // Validation does not rely on this listener; validate still rejects an empty field or a
        // value of zero.
        maxColumnsText.addVerifyListener(new NumericVerifyListener());

        // Add a label and the initial page size when show documents in Table and Tree Views
        Composite row3 = new Composite(holder, SWT.NONE);
        row3.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row3.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        addLabelledPair(() -> {
            Label pageSizeLabel = new Label(row3, SWT.NONE);
            String pageSizeLabelText = "Initial page size when showing result documents (Table, Tree and JSON views):";
            pageSizeLabel.setText(pageSizeLabelText);
            return new Pair<String, Label>(pageSizeLabelText, pageSizeLabel);
        });

        initialPageSizeText = WidgetFactory.TEXT.create(row3);
        initialPageSizeText.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.CENTER).hint(60, SWT.DEFAULT).grab(true, false).build());
        initialPageSizeText.addVerifyListener(new NumericVerifyListener());

        Composite row4 = new Composite(holder, SWT.NONE);
        row4.setLayout(GridLayoutBuilder.compact().columns(2).equalWidth(false).spacing(5, SWT.DEFAULT).margins(5, 5).build());
        row4.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        // Add a label and text field for initial number of child nodes in Tree View
        addLabelledPair(() -> {
            Label childNodesLabel = new Label(row4, SWT.NONE);
            String childNodesLabelText = "Initial number of child nodes to load when expanding a node (Tree view):";
            childNodesLabel.setText(childNodesLabelText);
            return new Pair<String, Label>(childNodesLabelText, childNodesLabel);
        });

        initialChildNodesText = WidgetFactory.TEXT.create(row4);
        // Unlike the two fields above it gets no verify listener; isChildNodesValid accepts -1 as
        // well as values of 2 or more.
        initialChildNodesText.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.LEFT, SWT.CENTER).hint(60, SWT.DEFAULT).grab(true, false).build());

        addLabelledPair(() -> {
            String expandLabelText = "Auto-expand first document (Tree view)";
            // Sits directly in the holder instead of its own row, indented by 5 to line up with
            // the row margins.
            autoExpandFirst = new Button(holder, SWT.CHECK);
            autoExpandFirst.setText(expandLabelText);
            autoExpandFirst.setLayoutData(LayoutDataBuilder.swtDefaults().indent(5, 0).build());
            return new Pair<String, Button>(expandLabelText, autoExpandFirst);
        });
    }

    private void buildResultsHeader(Composite holder) {
        // This is where we add our field section category header
        Composite row0 = new Composite(holder, SWT.NONE);
        row0.setLayout(GridLayoutBuilder.compact().margins(5, 5).build());
        row0.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        addLabelledPair(() -> {
            Label header = new Label(row0, SWT.NONE);
            header.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
            String text = "Table, Tree and JSON views";
            header.setText(text);
            return new Pair<String, Label>(text, header);
        });
    }

    /**
     * Builds "name (style) - height" and cuts anything longer than 23 characters to its first 20
     * plus "...". Example: Monospace, bold italic, 12 gives "Monospace (Bold Italic) - 12" (28
     * characters), shown as "Monospace (Bold Ital...". A style outside the four cases leaves the
     * style text empty.
     */
    final void updateFontButtonText(FontData font, Button butt) {
        String styleStr = "";
        switch (font.getStyle()) {
        case SWT.NORMAL:
            styleStr = "(Regular)";
            break;
        case SWT.BOLD:
            styleStr = "(Bold)";
            break;
        case SWT.ITALIC:
            styleStr = "(Italic)";
            break;
        case SWT.BOLD | SWT.ITALIC:
            styleStr = "(Bold Italic)";
            break;
        }
        String buttonText = font.getName() + " " + styleStr + " - " + font.getHeight();
        if (buttonText.length() > 23) {
            buttonText = buttonText.substring(0, 20) + "...";
        }
        butt.setText(buttonText);
    }

    ///////////////////////////////////// Validation Methods ////////////////////////////

    private boolean isMaxColumnsValid() {
        // Valid only when the text parses to an integer above zero; a null from parseInteger
        // counts as invalid. Example: "" and "0" fail, "1" passes.
        Integer value = WidgetUtils.parseInteger(maxColumnsText);
        return (value != null) && (value > 0);
    }

    /**
     * Returns null when valid; otherwise a result with a title, a message quoting the trimmed text
     * or the word "empty", and an action that focuses the field.
     */
    private ValidationResult validateMaxColumns() {
        ValidationResult result = null;
        if (!isMaxColumnsValid()) {
            String oldContents = Strings.nullToEmpty(maxColumnsText.getText()).trim();
            String oldMessage = (oldContents.isEmpty()) ? "empty" : "'" + oldContents + "'";
            result = new ValidationResult("Invalid Collection View Preference",
                "The maximum number of columns to display in a table must be 1 or more. Currently, it is " + oldMessage, () -> maxColumnsText.setFocus());
        }
        return result;
    }

    /**
     * Checks again so this never stores an invalid value, then parses the text a second time to
     * get the number.
     */
    private void saveMaxColumns() {
        if (isMaxColumnsValid()) {
            AppSettings.getInstance().setMaxColumns(WidgetUtils.parseInteger(maxColumnsText));
        }
    }

    /**
     * Same rule as the max-columns check: a parsed integer above zero.
     */
    private boolean isPageSizeValid() {
        Integer value = WidgetUtils.parseInteger(initialPageSizeText);
        return (value != null) && (value > 0);
    }

    private ValidationResult validatePageSize() {
        ValidationResult result = null;
        if (!isPageSizeValid()) {
            String oldContents = Strings.nullToEmpty(initialPageSizeText.getText()).trim();
            String oldMessage = (oldContents.isEmpty()) ? "empty" : "'" + oldContents + "'";
            result =
                new ValidationResult("Invalid Collection View Preference",
                    "The initial number of documents to load when opening a connection must be 1 or more. Currently, it is " + oldMessage,
                    () -> initialPageSizeText.setFocus());
        }
        return result;
    }

    /**
     * Stores the page size only when it passes the same check that validate uses.
     */
    private void savePageSize() {
        if (isPageSizeValid()) {
            AppSettings.getInstance().setInitialPageSize(WidgetUtils.parseInteger(initialPageSizeText));
        }
    }

    private boolean isChildNodesValid() {
        Integer value = WidgetUtils.parseInteger(initialChildNodesText);
        // Accepts exactly -1 or any value of 2 or more. Example: "0" and "1" fail, "2" and "-1"
        // pass.
        return value != null && (value > 1 || value == -1);
    }

    /**
     * Builds the failure result the same way as the other two validators, focusing the child-nodes
     * field.
     */
    private ValidationResult validateChildNodes() {
        ValidationResult result = null;
        if (!isChildNodesValid()) {
            String oldContents = initialChildNodesText.getText().trim();
            String oldMessage = (oldContents.isEmpty()) ? "empty" : "'" + oldContents + "'";
            result = new ValidationResult("Invalid Collection View Preference",
                "The number of initially loaded child nodes in the tree view must be 2 or more. Currently, it is " + oldMessage,
                () -> initialChildNodesText.setFocus());
        }
        return result;
    }

    /**
     * Stores the child-node count only when it passes the same check that validate uses.
     */
    private void saveChildNodes() {
        if (isChildNodesValid()) {
            AppSettings.getInstance().setInitialChildNodes(WidgetUtils.parseInteger(initialChildNodesText));
        }
    }

    ///////////////////////////////////// Public Methods ////////////////////////////

    @Override
    protected boolean isDirty() {
        // Only the theme is compared with its stored value; changes to the other controls do not
        // mark the page dirty.
        return !Objects.equals(themeSelector.getSelectedItem(), AppSettings.getInstance().getTheme());
    }

    @Override
    public ValidationResult validate() {
        if (!isMaxColumnsValid()) {
            return validateMaxColumns();
        }
        if (!isPageSizeValid()) {
            return validatePageSize();
        }
        if (!isChildNodesValid()) {
            return validateChildNodes();
        }

        return null;
    }

    @Override
    protected void applySettings() {
        // Nothing is written unless all numeric fields are valid, so a failed apply leaves the
        // settings, theme and fonts untouched.
        if (validate() != null) {
            return;
        }
        
		// The theme is stored, set on ThemeManager, and applied to the display of this page's
		// controls.
		ThemeChoice theme = themeSelector.getSelectedItem();
		AppSettings.getInstance().setTheme(theme);
		ThemeManager.INSTANCE.setTheme(theme);
		ThemeManager.INSTANCE.applyTheme(container.getDisplay());

        saveMaxColumns();
        savePageSize();
        saveChildNodes();
        AppSettings.getInstance().setAlwaysShowDatabaseInTabs(alwaysShowDbInTabs.getSelection());

        AppSettings.getInstance().setShowStoredFunctions(showStoredFunctions.getSelection());
        // Null when the users and roles boxes were not built; see the GlobalToolbar check in
        // buildConnectionsSection.
        if (showUsers != null) {
            AppSettings.getInstance().setShowUsers(showUsers.getSelection());
        }
        if (showRoles != null) {
            AppSettings.getInstance().setShowRoles(showRoles.getSelection());
        }

        // The pending editorFont is registered under the editor font key, and its name, style and
        // height are also stored in AppSettings.
        FontRegistry.setFontData(FontKeys.EDITOR_FONT, editorFont);
        AppSettings.getInstance().setEditorFontName(editorFont.getName());
        AppSettings.getInstance().setEditorFontStyle(editorFont.getStyle());
        AppSettings.getInstance().setEditorFontHeight(editorFont.getHeight());
        AppSettings.getInstance().setTabWidth(tabWidthSpinner.getSelection());

        // Stores the combo text itself, such as "UTC" or "+05:30", which loadSettings later
        // matches against TIME_ZONE_OPTIONS.
        AppSettings.getInstance().setTimeZone(timeZoneCombo.getText());
        AppSettings.getInstance().setTrackActiveTab(trackActiveTabCheck.getSelection());

        // The gated controls are hidden under restriction, so their values are saved only while
        // the gate is open.
        if (!FeatureGate.getInstance().isRestricted()) {
            CollectionViewMode mode = CollectionViewMode.fromString(defaultViewCombo.getText());
            AppSettings.getInstance().setDefaultCollectionView(mode);
            AppSettings.getInstance().setShowAllEmbeddedFields(showEmbeddedFields.getSelection());
            AppSettings.getInstance().setOpenVisualQueryBuilderInNewTab(openVisualQueryBuilder.getSelection());
        }

        // Index 0 means ISO; any other index means the current locale.
        if (this.dateFormatCombo.getSelectionIndex() == 0) {
            AppSettings.getInstance().setDateFormat(DateFormatMode.ISO);
        } else {
            AppSettings.getInstance().setDateFormat(DateFormatMode.CURRENT_LOCALE);
        }

        AppSettings.getInstance().setAlwaysShowDatabaseInTabs(alwaysShowDbInTabs.getSelection());
        AppSettings.getInstance().setAutoCompleteBrackets(autoCompleteBrackets.getSelection());
        AppSettings.getInstance().setAllowMultipleTabs(allowMultipleTabs.getSelection());
        AppSettings.getInstance().setShowStoredFunctions(showStoredFunctions.getSelection());
        AppSettings.getInstance().setTabWidth(tabWidthSpinner.getSelection());
        // True only when Alphabetical is the selected key order.
        AppSettings.getInstance().setSortKeysAlphabetically(keyOrderSelector.getSelectedItem().equals(KeyOrder.Alphabetical));
        AppSettings.getInstance().setAutoExpandFirstDocument(autoExpandFirst.getSelection());
    }

    @Override
    protected void saveIconSettings() {
        if (Environment.ROBO.isEnabled()) {
            return;
        }
        if (largeIcons.getSelection()) {
            IconPreferences.setIconMode(IconMode.LARGE_ICONS);
        } else if (smallIcons.getSelection()) {
            IconPreferences.setIconMode(IconMode.SMALL_ICONS);
        } else if (noIcons.getSelection()) {
            IconPreferences.setIconMode(IconMode.NO_ICONS);
        }

        IconPreferences.setShowLabels(showLabels.getSelection());
    }

    @Override
    protected void loadSettings() {

        refreshCollectionViewState();
        themeSelector.setSelectedItem(AppSettings.getInstance().getTheme());

        // loading current time zone combo value.
        for (int i = 0; i < TIME_ZONE_OPTIONS.length; i++) {
            if (AppSettings.getInstance().getTimeZone().equals(TIME_ZONE_OPTIONS[i])) {
                timeZoneCombo.select(i);
                break;
            }
        }

        // Any stored mode other than CURRENT_LOCALE selects the ISO entry.
        if (AppSettings.getInstance().getDateFormat() == DateFormatMode.CURRENT_LOCALE) {
            dateFormatCombo.select(1);
        } else {
            dateFormatCombo.select(0);
        }

        alwaysShowDbInTabs.setSelection(AppSettings.getInstance().isAlwaysShowDatabaseInTabs());
        autoCompleteBrackets.setSelection(AppSettings.getInstance().isAutoCompleteBrackets());
        allowMultipleTabs.setSelection(AppSettings.getInstance().isAllowMultipleTabs());
        showStoredFunctions.setSelection(AppSettings.getInstance().isShowStoredFunctions());
        if (showUsers != null) {
            showUsers.setSelection(AppSettings.getInstance().isShowUsers());
        }
        if (showRoles != null) {
            showRoles.setSelection(AppSettings.getInstance().isShowRoles());
        }
        trackActiveTabCheck.setSelection(AppSettings.getInstance().isTrackActiveTab());
        tabWidthSpinner.setSelection(AppSettings.getInstance().getTabWidth());
        maxColumnsText.setText(String.valueOf(AppSettings.getInstance().getMaxColumns()));
        initialPageSizeText.setText(String.valueOf(AppSettings.getInstance().getInitialPageSize()));
        initialChildNodesText.setText(String.valueOf(AppSettings.getInstance().getInitialChildNodes()));
        autoExpandFirst.setSelection(AppSettings.getInstance().isAutoExpandFirstDocument());
        loadIconSettings();

        // Replaces editorFont with the registry's font, so a font picked but not applied is
        // dropped on reload.
        FontData data = FontRegistry.getFont(FontKeys.EDITOR_FONT, WidgetUtils.getDisplay()).getFontData()[0];
        if (data != null) {
            editorFont = data;
            updateFontButtonText(data, fontButton);
        }

        // load the default key order for Table/Tree view
        keyOrderSelector.setSelectedItem(AppSettings.getInstance().isSortKeysAlphabetically() ? KeyOrder.Alphabetical : KeyOrder.Natural);

    }

    /**
     * Skipped with Environment.ROBO enabled, matching buildToolbarSection; ends with
     * updateIconLabelState so the enabled states follow the loaded selections.
     */
    private void loadIconSettings() {
        if (!Environment.ROBO.isEnabled()) {
            largeIcons.setSelection(IconPreferences.getIconMode().equals(IconMode.LARGE_ICONS));
            smallIcons.setSelection(IconPreferences.getIconMode().equals(IconMode.SMALL_ICONS));
            noIcons.setSelection(IconPreferences.getIconMode().equals(IconMode.NO_ICONS));
            showLabels.setSelection(IconPreferences.isShowLabels());
            updateIconLabelState();
        }
    }

    @Override
    public void restoreDefaults() {
        IconPreferences.resetToDefaults();
        FontRegistry.resetToDefaults();
        loadSettings();
    }

    /**
     * Pending editor font; package-private, so code in this package, such as the listeners built
     * with this page, can read or replace it before applySettings saves it.
     */
    FontData editorFont;
    private Spinner tabWidthSpinner;
    private Button alwaysShowDbInTabs;
    private Button autoCompleteBrackets;
    private Button showEmbeddedFields;
    private Button openVisualQueryBuilder;
    private Button allowMultipleTabs;
    private Button showStoredFunctions;
    private Button showUsers;
    private Button showRoles;
    private Button trackActiveTabCheck;

    private Button showLabels;
    private Button largeIcons;
    private Button smallIcons;
    private Button noIcons;
    private Button autoExpandFirst;
    /**
     * Package-private like editorFont; its text always comes from updateFontButtonText.
     */
    Button fontButton;

    /**
     * Holds the default-view label and combo; refreshCollectionViewState excludes and hides the
     * row as a whole.
     */
    private Composite defaultViewRow;
    private Composite unusedComposite;
}
