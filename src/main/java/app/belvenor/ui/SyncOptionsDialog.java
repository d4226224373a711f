/*
 * Shows a dialog that acts as a colour legend: for each requested DiffCategory it adds a label to
 * a ColumnPanel describing that category in its display colours. The three difference categories
 * use SyncType's colours, and the others use theme colours with system fallbacks. The no-argument
 * constructor requests every category, while the other constructor takes a title and an explicit
 * subset. Categories are checked in a fixed order, so the labels appear in that order no matter
 * how they were passed. The button bar holds a single OK-id button labelled Close.
 */
package app.belvenor.ui;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import app.utils.document.SyncType;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.widgets.LayoutDataBuilder;

public class SyncOptionsDialog extends BaseDialog {
    /**
     * Resolved once when the class loads, through Display.getCurrent, so the class must first be
     * used on the UI thread; on any other thread getCurrent returns null and initialisation fails.
     */
    private static final Color primaryBackground = Theme.getColor("primary-background",
            Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

    private String title = "Synchronize Documents";
    private final Set options;

    public SyncOptionsDialog(Shell parentShell) {
        super(parentShell);

        // Defaults to every DiffCategory, so every label block in createDialogArea is shown.
        options = EnumSet.allOf(DiffCategory.class);
    }

    public SyncOptionsDialog(Shell parentShell, String dialogTitle, DiffCategory ...categories) {
        super(parentShell);

        // Set.of throws on null or duplicate categories, and passing no categories gives an empty
        // set, which produces a dialog with no labels.
        options = Set.of(categories);
        title = dialogTitle;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only the OK id is created, labelled Close and made the default, so the dialog has a
        // single button.
        createButton(parent, IDialogConstants.OK_ID, "Close", true);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Every label below goes into this single-column panel, which grabs the available space
        // and asks for a 400-pixel width hint.
        ColumnPanel panel = new ColumnPanel(parent, SWT.NONE);
        Display display = Display.getCurrent();
        Label label;

        // Each block follows the same steps: create a label that grabs horizontal space only, set
        // its text, then set its background and foreground colours.
        if (options.contains(DiffCategory.DIFFERING)) {
            label = new Label(panel, SWT.NONE);
            label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());
            label.setText("Differing document/field pair");
            label.setBackground(SyncType.differingColour);
            label.setForeground(Theme.getColor("text", display.getSystemColor(SWT.COLOR_BLACK)));
        }

        if (options.contains(DiffCategory.SOURCE_ONLY)) {
            label = new Label(panel, SWT.NONE);
            label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());
            label.setText("Document/field with no target match");
            label.setBackground(SyncType.sourceOnlyColour);
            label.setForeground(Theme.getColor("text", display.getSystemColor(SWT.COLOR_BLACK)));
        }

        if (options.contains(DiffCategory.TARGET_ONLY)) {
            label = new Label(panel, SWT.NONE);
            label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());
            label.setText("Document/field with no source match");
            label.setBackground(SyncType.targetOnlyColour);
            label.setForeground(Theme.getColor("text", display.getSystemColor(SWT.COLOR_BLACK)));
        }

        if (options.contains(DiffCategory.MATCH_FIELDS)) {
            label = new Label(panel, SWT.NONE);
            label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());
            label.setText("Match fields");
            // The background is set only under a custom theme; otherwise the label keeps its
            // default background and only gets the text colour, which falls back to system blue.
            if (ThemeManager.INSTANCE.isCustomTheme())
                label.setBackground(primaryBackground);
            label.setForeground(Theme.getColor("dcs-match-field-text", display.getSystemColor(SWT.COLOR_BLUE)));
        }

        if (options.contains(DiffCategory.FIELDS_EXCLUDED)) {
            label = new Label(panel, SWT.NONE);
            label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());
            label.setText("Fields excluded from the analysis");
            // Nested lookups: the tertiary-background theme colour is tried first, then
            // dcs-field-excluded-background, and finally system gray.
            label.setBackground(Theme.getColor("tertiary-background",
                Theme.getColor("dcs-field-excluded-background", display.getSystemColor(SWT.COLOR_GRAY))));
            label.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
        }

        if (options.contains(DiffCategory.NO_DIFF)) {
            label = new Label(panel, SWT.NONE);
            label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .grab(true, false)
                .build());
            label.setText("No difference between source and target");
            label.setBackground(Theme.getColor("secondary-background", display.getSystemColor(SWT.COLOR_WHITE)));
            label.setForeground(Theme.getColor("text", display.getSystemColor(SWT.COLOR_BLACK)));
        }

        // The shell title is set from within createDialogArea through the panel's shell, and pack
        // sizes the panel to its labels before it is returned.
        panel.getShell().setText(title);
        panel.pack();

        return panel;
    }
}
