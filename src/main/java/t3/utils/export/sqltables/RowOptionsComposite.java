package t3.utils.export.sqltables;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.sqlnosql.conversion.RowOptions;
import app.utils.document.ArrayCreationMode;
import t3.utils.gui.SqlFormatCombo;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * A GUI element that allows selecting insertion options for row-to-document conversion.
 */
final class RowOptionsComposite extends Composite {
    /**
     * Edited in place: every control writes straight into this object, so the owner sees changes
     * without a save step. setRowOptions swaps in another instance.
     */
    private RowOptions rowOptions;

    private SqlFormatCombo nullHandlingEditor;
    private SqlFormatCombo onErrorEditor;
    Button embeddedDocsCheckbox;
    private SqlFormatCombo arrayCreationEditor;
    /**
     * A no-op default lets the listeners call run() before any callback has been set.
     */
    Runnable changeCallback = () -> {
    };

    public RowOptionsComposite(Composite parent, int style, RowOptions rowOptions) {
        super(parent, style);
        this.rowOptions = rowOptions;

        // Two side-by-side columns, each a three-cell grid of label, editor and help icon.
        this.setLayout(GridLayoutBuilder.compact().columns(2).build());

        Composite leftColumn = new Composite(this, SWT.NONE);
        leftColumn.setLayoutData(LayoutDataBuilder.create().build());
        leftColumn.setLayout(GridLayoutBuilder.compact().columns(3).build());

        Composite rightColumn = new Composite(this, SWT.NONE);
        rightColumn.setLayoutData(LayoutDataBuilder.create().build());
        rightColumn.setLayout(GridLayoutBuilder.compact().columns(3).build());

        addNullHandlingRow(leftColumn);
        addArrayCreationRow(leftColumn);

        addOnErrorRow(rightColumn);
        addEmbeddedDocsRow(rightColumn);
    }

    private void addNullHandlingRow(Composite container) {
        new Label(container, SWT.NONE).setText("SQL NULL values: ");
        nullHandlingEditor = SqlFormatCombo.create(container,
                NullHandlingMode.class, rowOptions.getNullHandlingMode(),
                NullHandlingMode::getUserFriendlyDescription);
        nullHandlingEditor.setLayoutData(LayoutDataBuilder.create().fill(true, false).build());
        // Writes through getRowOptions() rather than a captured value, so edits go to whatever
        // instance setRowOptions installed last.
        nullHandlingEditor.setOnChange(option -> {
            getRowOptions().setNullHandlingMode(option);
            changeCallback.run();
        });
        WidgetUtils.addHelp(container, "How to handle SQL NULL values");
    }

    private void addArrayCreationRow(Composite container) {
        new Label(container, SWT.NONE).setText("Array creation: ");
        arrayCreationEditor = SqlFormatCombo.create(container,
                ArrayCreationMode.class, rowOptions.getArrayCreationMode(),
                ArrayCreationMode::getUserFriendlyDescription);
        arrayCreationEditor.setLayoutData(LayoutDataBuilder.create().fill(true, false).build());
        arrayCreationEditor.setOnChange(arrayMode -> {
            getRowOptions().setArrayCreationMode(arrayMode);
            changeCallback.run();
        });
        WidgetUtils.addHelp(container, ArrayCreationMode.getHelpText());
    }

    private void addOnErrorRow(Composite container) {
        new Label(container, SWT.NONE).setText("On error: ");
        onErrorEditor = SqlFormatCombo.create(container,
                OnErrorMode.class, rowOptions.getOnErrorMode(),
                OnErrorMode::getUserFriendlyDescription);
        onErrorEditor.setLayoutData(LayoutDataBuilder.create().fill(true, false).build());
        onErrorEditor.setOnChange(errorMode -> {
            getRowOptions().setOnErrorMode(errorMode);
            changeCallback.run();
        });
        WidgetUtils.addHelp(container, "How to handle errors on data import");
    }

    private void addEmbeddedDocsRow(Composite container) {
        embeddedDocsCheckbox = new Button(container, SWT.CHECK);
        // Spans the label and editor cells, leaving the third cell for the help icon.
        embeddedDocsCheckbox.setLayoutData(LayoutDataBuilder.create().span(2, 1).fill(true, false).build());
        embeddedDocsCheckbox.setText("Enable embedded document creation");
        embeddedDocsCheckbox.setSelection(rowOptions.isEmbeddedDocsEnabled());
        embeddedDocsCheckbox.addSelectionListener(new TreeSelectionAdapter(this));
        WidgetUtils.addHelp(container,
                "Merge fields with names in the dot notation into embedded documents:\n"
                        + "\n"
                        + "e.g. name.first, name.last --> name: {first: \"..\", last:\"..\"}");
    }

    public void setRowOptions(RowOptions rowOptions) {
        this.rowOptions = rowOptions;
        refreshControls();
    }

    final RowOptions getRowOptions() {
        return rowOptions;
    }

    /**
     * Needs all four controls created; it is only reached through setRowOptions, after the
     * constructor has run.
     */
    private void refreshControls() {
        nullHandlingEditor.select(rowOptions.getNullHandlingMode());
        onErrorEditor.select(rowOptions.getOnErrorMode());
        arrayCreationEditor.select(rowOptions.getArrayCreationMode());
        embeddedDocsCheckbox.setSelection(rowOptions.isEmbeddedDocsEnabled());
    }

    public void setChangeCallback(Runnable changeCallback) {
        this.changeCallback = changeCallback;
    }
}
