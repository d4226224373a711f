/*
 * Builds an SWT panel that edits a RowOptions object in place. The constructor sets up two
 * columns: null handling and array creation on the left, error mode and the embedded-documents
 * checkbox on the right, each seeded from the current options. Each combo listener writes its
 * choice into the options returned by getRowOptions and then runs the change callback.
 * setRowOptions swaps in another options object and pushes its values into the existing controls,
 * so it relies on the constructor having built them.
 */
package t3.utils.export.sqltables;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.sqlnosql.conversion.RowOptions;
import app.utils.document.ArrayCreationMode;
import t3.utils.gui.TypedCombo;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetUtils;

/**
 * A GUI element that allows selecting insertion options for row-to-document conversion.
 */
public final class RowOptionsComposite extends Composite {
    /**
     * The options being edited: the editors change this object directly, and setRowOptions
     * replaces it.
     */
    private RowOptions rowOptions;

    private TypedCombo<NullHandlingMode> nullHandlingEditor;
    private TypedCombo<OnErrorMode> onErrorEditor;
    /**
     * Package-visible, unlike the combos; its listener is given this composite rather than the
     * options object.
     */
    Button embeddedDocsCheckbox;
    private TypedCombo<ArrayCreationMode> arrayCreationEditor;
    /**
     * Starts as a no-op so combo edits can run it before setChangeCallback is ever called.
     */
    Runnable changeCallback = () -> {
    };

    public RowOptionsComposite(Composite parent, int style, RowOptions rowOptions) {
        super(parent, style);
        this.rowOptions = rowOptions;

        // Two outer columns, each a nested three-cell grid holding label, editor and info button.
        this.setLayout(GridLayoutBuilder.compact().columns(2).build());

        Composite leftColumn = new Composite(this, SWT.NONE);
        leftColumn.setLayoutData(LayoutDataBuilder.fillDefaults().build());
        leftColumn.setLayout(GridLayoutBuilder.compact().columns(3).build());

        Composite rightColumn = new Composite(this, SWT.NONE);
        rightColumn.setLayoutData(LayoutDataBuilder.fillDefaults().build());
        rightColumn.setLayout(GridLayoutBuilder.compact().columns(3).build());

        addNullHandlingRow(leftColumn);
        addArrayCreationRow(leftColumn);

        addOnErrorRow(rightColumn);
        addEmbeddedDocsRow(rightColumn);
    }

    private void addNullHandlingRow(Composite container) {
        new Label(container, SWT.NONE).setText("SQL NULL values: ");
        nullHandlingEditor = new TypedCombo<>(container,
                Arrays.asList(NullHandlingMode.values()), rowOptions.getNullHandlingMode(),
                NullHandlingMode::getUserFriendlyDescription);
        nullHandlingEditor.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        // The options are fetched through getRowOptions when the event fires, so after
        // setRowOptions the edit lands on the new object, not the one passed to the constructor.
        nullHandlingEditor.onSelectionChanged(option -> {
            getRowOptions().setNullHandlingMode(option);
            changeCallback.run();
        });
        // The trailing info button fills the third cell of the row.
        WidgetUtils.createInfoToolBar(container, "How to handle SQL NULL values", 200);
    }

    private void addArrayCreationRow(Composite container) {
        new Label(container, SWT.NONE).setText("Array creation: ");
        arrayCreationEditor = new TypedCombo<>(container,
                Arrays.asList(ArrayCreationMode.values()), rowOptions.getArrayCreationMode(),
                ArrayCreationMode::getUserFriendlyDescription);
        arrayCreationEditor.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        arrayCreationEditor.onSelectionChanged(arrayMode -> {
            getRowOptions().setArrayCreationMode(arrayMode);
            changeCallback.run();
        });
        WidgetUtils.createInfoToolBar(container, ArrayCreationMode.getHelpText(), 200);
    }

    private void addOnErrorRow(Composite container) {
        new Label(container, SWT.NONE).setText("On error: ");
        onErrorEditor = new TypedCombo<>(container,
                Arrays.asList(OnErrorMode.values()), rowOptions.getOnErrorMode(),
                OnErrorMode::getUserFriendlyDescription);
        onErrorEditor.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        onErrorEditor.onSelectionChanged(errorMode -> {
            getRowOptions().setOnErrorMode(errorMode);
            changeCallback.run();
        });
        WidgetUtils.createInfoToolBar(container, "How to handle errors on data import", 200);
    }

    private void addEmbeddedDocsRow(Composite container) {
        embeddedDocsCheckbox = new Button(container, SWT.CHECK);
        // Spans two cells in place of label and editor, so with its info button the row still
        // fills three cells.
        embeddedDocsCheckbox.setLayoutData(LayoutDataBuilder.fillDefaults().span(2, 1).grab(true, false).build());
        embeddedDocsCheckbox.setText("Enable embedded document creation");
        embeddedDocsCheckbox.setSelection(rowOptions.isEmbeddedDocsEnabled());
        embeddedDocsCheckbox.addSelectionListener(new EmbeddedDocsCheckboxListener(this));
        WidgetUtils.createInfoToolBar(container,
                "Merge fields with names in the dot notation into embedded documents:\n"
                        + "\n"
                        + "e.g. name.first, name.last --> name: {first: \"..\", last:\"..\"}", 200);
    }

    /**
     * Replaces the edited object and refreshes all four controls to its values; later edits then
     * go to this object.
     */
    public void setRowOptions(RowOptions rowOptions) {
        this.rowOptions = rowOptions;
        refreshControls();
    }

    final RowOptions getRowOptions() {
        return rowOptions;
    }

    /**
     * Relies on all four controls existing, which the constructor guarantees before any call can
     * reach here.
     */
    private void refreshControls() {
        nullHandlingEditor.setSelectedItem(rowOptions.getNullHandlingMode());
        onErrorEditor.setSelectedItem(rowOptions.getOnErrorMode());
        arrayCreationEditor.setSelectedItem(rowOptions.getArrayCreationMode());
        embeddedDocsCheckbox.setSelection(rowOptions.isEmbeddedDocsEnabled());
    }

    /**
     * Replaces the current callback; it runs after each combo selection change.
     */
    public void setChangeCallback(Runnable changeCallback) {
        this.changeCallback = changeCallback;
    }
}
