/*
 * Collects the choices for a new root mapping: which rules apply, how deep child tables go, how
 * collection tables are keyed, and whether to rescan with a sample size. The widgets are built in
 * createDialogArea, and okPressed copies their values into plain fields before the dialog closes.
 * The getters read those fields afterwards. Rescanning is offered only when the constructor's
 * connected flag is true.
 */
package t3.eldanex.gui.sqlmigration;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

import t3.utils.sqlexport.mongomappings.MappingRules;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Asks how a new root mapping is made: with which rules, how collection tables are keyed, and
 * whether the collections are scanned anew (only with a connection) with how many samples.
 */
public class NewMappingDlg extends Dialog {
    /**
     * Sets both the initial check and the enabled state of the rescan box and the sample spinner.
     */
    private final boolean connected;
    private Button applyRules;
    private Button flattenObjects;
    private Button arraysAsTables;
    private Spinner maxDepth;
    private Combo key;
    private Button rescan;
    private Spinner resultLimit;
    /**
     * These are copies of the widget values filled by okPressed; until then they keep Java
     * defaults (false, null, 0).
     */
    private boolean applyRulesValue;
    private MappingRules rules;
    private boolean rescanValue;
    private int resultLimitValue;
    private int sourceColumn;

    public NewMappingDlg(Shell shell, boolean connected) {
        super(shell);
        this.connected = connected;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("New Mapping");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite content = new Composite(area, SWT.NONE);
        // Two columns let a label and its control share a row, while the check boxes span both
        // columns (see check).
        content.setLayout(GridLayoutBuilder.empty().columns(2).build());
        content.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        applyRules = check(content, "Apply mapping rules", true);
        flattenObjects = check(content, "Embedded documents become columns of their table", true);
        arraysAsTables = check(content, "Arrays become child tables", true);
        new Label(content, SWT.NONE).setText("Levels of child tables:");
        maxDepth = new Spinner(content, SWT.BORDER);
        // Spinner values are 3 selected, range 0 to 10, no decimals, step 1, page step 1.
        maxDepth.setValues(3, 0, 10, 0, 1, 1);
        // Unchecking the rules box only disables the three rule controls; okPressed still reads
        // their values into rules.
        applyRules.addListener(SWT.Selection, e -> {
            flattenObjects.setEnabled(applyRules.getSelection());
            arraysAsTables.setEnabled(applyRules.getSelection());
            maxDepth.setEnabled(applyRules.getSelection());
        });
        new Label(content, SWT.NONE).setText("Key of collection tables:");
        key = new Combo(content, SWT.READ_ONLY);
        key.setItems("The document _id", "A generated number");
        key.select(0);
        // Without a connection the box starts unchecked and disabled, so it can never be turned on
        // and the spinner stays disabled.
        rescan = check(content, "Scan the collections anew", connected);
        rescan.setEnabled(connected);
        new Label(content, SWT.NONE).setText("Sample documents per collection:");
        resultLimit = new Spinner(content, SWT.BORDER);
        // Defaults to 50 samples, with a range of 1 to 100000, step 10 and page step 100.
        resultLimit.setValues(50, 1, 100000, 0, 10, 100);
        resultLimit.setEnabled(connected);
        rescan.addListener(SWT.Selection, e -> resultLimit.setEnabled(rescan.getSelection()));
        return area;
    }

    private static Button check(Composite parent, String text, boolean selected) {
        Button button = new Button(parent, SWT.CHECK);
        button.setText(text);
        button.setSelection(selected);
        button.setLayoutData(LayoutDataBuilder.fillDefaults().span(2, 1).build());
        return button;
    }

    @Override
    protected void okPressed() {
        // These are read before super.okPressed, which closes the dialog and disposes these
        // widgets, so the getters cannot query the widgets afterwards.
        applyRulesValue = applyRules.getSelection();
        rules = new MappingRules(flattenObjects.getSelection(), arraysAsTables.getSelection(), maxDepth.getSelection());
        rescanValue = rescan.getSelection();
        resultLimitValue = resultLimit.getSelection();
        // The combo is read-only with item 0 preselected, so the index here is 0 or 1.
        sourceColumn = key.getSelectionIndex();
        super.okPressed();
    }

    public boolean isApplyRules() {
        return applyRulesValue;
    }

    public MappingRules getRules() {
        return rules;
    }

    public boolean isRescan() {
        return rescanValue;
    }

    public int getResultLimit() {
        return resultLimitValue;
    }

    /** 0: collection tables are keyed by the document _id; 1: by a generated number. */
    public int getSourceColumn() {
        return sourceColumn;
    }
}
