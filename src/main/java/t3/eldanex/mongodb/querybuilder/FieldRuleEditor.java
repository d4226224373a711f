/*
 * Builds one filter condition row of a query group and turns it into filter text. The row holds a
 * drag icon, an editable field combo with proposals, a comparison combo, a value editor, a delete
 * button and an include toggle. The value editor is swapped between a text search editor and a
 * typed value editor as the comparison changes. Edits notify the host callbacks, getKey and
 * getSummary give the group the condition's key and text, and getState pairs with the state
 * constructor to save and restore the row.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import app.utils.TriState;
import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.keys.KeyCodes;
import t3.utils.keys.KeyHandler;
import t3.utils.keys.KeyStrokeBuilder;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;
import t3.utils.text.TextSerializer;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.TriStateCheckBox;
import t3.utils.widgets.WidgetFactory;

/**
 * One condition of a group: a field, how it compares, the value, a delete button and the include
 * toggle. Inside an elemMatch group the field may be the array element itself.
 */
public final class FieldRuleEditor extends FilterNode implements Restorable {

    /**
     * A pseudo field name listed first for an array rule; choosing it gives a null key, so the
     * comparison applies to the array element.
     */
    private static final String ARRAY_ELEMENT = "<Array Element>";
    private static final TextSerializer SERIALIZER = new TextSerializer();

    private final QueryCallbacks callbacks;
    private final Label moveIcon;
    final Combo fieldCombo;
    private final TypedCombo<ComparisonOp> comparisonCombo;
    private final ToolBar deleteToolBar;
    private final TriStateCheckBox includeToggle;
    /**
     * Disposed and replaced by refresh when the comparison moves to or from TEXT_SEARCH, so a held
     * reference can go stale.
     */
    TypeSupport valueEditor;
    /**
     * Replaced on each refreshItems, and the old one is uninstalled first.
     */
    private FieldProposals proposals;
    private ComparisonOp comparison;
    /**
     * When set, the field combo also offers the array element entry.
     */
    private boolean arrayRule;

    /** A condition on the spec's field and value, or an empty one for a null spec or field. */
    static FieldRuleEditor create(Composite parent, QueryGroup group, FieldBindings spec) {
        // A null spec starts with EQUALS and an empty field.
        FieldRuleEditor rule = new FieldRuleEditor(parent, group, spec == null ? ComparisonOp.EQUALS : spec.comparison);
        if (spec != null && spec.primary != null) {
            rule.setFieldNode(spec.primary);
        }
        return rule;
    }

    private FieldRuleEditor(Composite parent, QueryGroup group, ComparisonOp comparison) {
        super(parent, SWT.NONE, group);
        this.callbacks = group.getCallbacks();
        this.comparison = comparison;
        // Six columns, one for each child created below, in this order: move icon, field,
        // comparison, value, delete and include.
        setLayout(GridLayoutBuilder.empty().columns(6).equalWidth(false).margins(0, 0).spacing(5, 0).build());

        moveIcon = new Label(this, SWT.NONE);
        moveIcon.setImage(IconProvider.getImage(Icon.Move));
        moveIcon.setToolTipText("Drag this icon to move this condition");
        moveIcon.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).build());
        // The drag source supplies this condition itself, so the listener outlines it in its
        // group.
        DragSource source = new DragSource(moveIcon, DND.DROP_MOVE);
        source.setTransfer(new Transfer[]{TextTransfer.getInstance()});
        source.addDragListener(new DragStartListener(group, () -> this));

        fieldCombo = WidgetFactory.EDITABLE_COMBO.create(this);
        fieldCombo.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).hint(150, SWT.DEFAULT).build());
        // Every edit of the field text counts as a query change.
        fieldCombo.addModifyListener(e -> callbacks.onQueryChanged());
        KeyStrokeBuilder keys = new KeyStrokeBuilder();
        // The content assist key asks the host to autocomplete.
        keys.withKey(KeyCodes.contentAssistKey()).onTrigger(callbacks::triggerAutocomplete);
        fieldCombo.addKeyListener(KeyHandler.create(keys));

        comparisonCombo = new TypedCombo<>(this, List.of(ComparisonOp.values()), comparison, ComparisonOp::toString);
        comparisonCombo.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).build());
        // Picking a comparison stores it and refreshes, which may swap the value editor.
        comparisonCombo.onSelectionChanged(op -> {
            this.comparison = op;
            refresh();
        });

        // When ValueEditor.create yields null, a string editor with empty text is used instead.
        valueEditor = (TypeSupport) ValueEditor.create(this, this, callbacks);
        if (valueEditor == null) {
            valueEditor = TextValueEditor.create(this, this, FieldType.STRING, "", callbacks);
        }
        valueEditor.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());

        deleteToolBar = WidgetFactory.TOOL_BAR.create(this);
        deleteToolBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.RIGHT, SWT.CENTER).build());
        ToolItem deleteItem = new ToolItem(deleteToolBar, SWT.PUSH);
        deleteItem.setImage(IconProvider.getImage(Icon.Delete));
        deleteItem.setToolTipText("Delete this condition");
        deleteItem.addSelectionListener(new RemoveNodeListener(this));

        includeToggle = new TriStateCheckBox(this);
        includeToggle.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.CENTER, SWT.CENTER).build());
        includeToggle.setState(TriState.TRUE);
        includeToggle.setToolTipText("Include this condition");
        // Any state but FALSE counts as included, and the group then recomputes its own state.
        includeToggle.onChange(state -> {
            setIncluded(state != TriState.FALSE);
            this.group.refreshState();
        });

        // refreshItems, drop target setup and updateEnabledState all read controls created above,
        // so they must come last.
        refreshItems();
        installDropTargets(this, fieldCombo, comparisonCombo, valueEditor.textField, valueEditor.typeControl);
        updateEnabledState();
        updateColors();
    }

    FieldRuleEditor(FieldRule state, ArgMap args) {
        // The delegated constructor builds the row with the saved comparison; valueOf throws on a
        // name no ComparisonOp has.
        this((Composite) args.get("parent"), (QueryGroup) args.get("container"),
                ComparisonOp.valueOf((String) state.get("comparison")));
        // Unboxing throws if the key is missing. refreshItems runs again because arrayRule was
        // still false during construction, and it runs before the field is set so the text can be
        // the array element entry.
        arrayRule = (Boolean) state.get("arrayRule");
        refreshItems();
        setFieldName((String) state.get("field"));
        setIncluded((Boolean) state.get("included"));
    }

    private void installDropTargets(Control... controls) {
        for (Control control : controls) {
            // Each control gets its own target and adapter, given the control's colors as they are
            // at install time.
            DropTarget target = new DropTarget(control, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
            target.setTransfer(new Transfer[]{TextTransfer.getInstance()});
            target.addDropListener(new FieldDropAdapter(this, control, control.getBackground(), control.getForeground()));
        }
    }

    public String getFieldName() {
        return fieldCombo.getText();
    }

    public void setFieldName(String fieldName) {
        fieldCombo.setText(fieldName);
    }

    /** Takes the field, its type and its value from the document node. */
    void setFieldNode(DocumentNode node) {
        setFieldName(node.getPath());
        setFieldNodeAt(node, true);
    }

    /** Gives the value editor the node's type, and its value too when withValue is set. */
    void setFieldNodeAt(DocumentNode node, boolean withValue) {
        if (withValue) {
            // Without the value, only the editor's type changes.
            valueEditor.setTypedValue(node.getType(), node.getValue());
        } else {
            valueEditor.changeType(node.getType());
        }
    }

    ComparisonOp getComparison() {
        return comparison;
    }

    void setComparison(ComparisonOp comparison) {
        // The comparison field is not assigned here directly.
        comparisonCombo.setSelectedItem(comparison);
    }

    DocumentNode getValue() {
        return valueEditor.getValue();
    }

    void setValue(DocumentNode value) {
        valueEditor.setTypedValue(value.getType(), value.getValue());
    }

    void addProposal(String proposal) {
        // A proposal already in the list is not added again.
        if (fieldCombo.indexOf(proposal) < 0) {
            fieldCombo.add(proposal);
        }
    }

    /** A full text search needs its own value editor; every other comparison takes a typed value. */
    void refresh() {
        // Example: going from EQUALS to TEXT_SEARCH swaps the editor, while GREATER to LESS keeps
        // it.
        boolean search = comparison == ComparisonOp.TEXT_SEARCH;
        if (search != valueEditor instanceof TextSearchEditor) {
            // The current value text carries over to the new editor; a null value becomes an empty
            // string.
            String text = Objects.toString(valueEditor.getValue().getValue(), "");
            valueEditor.dispose();
            valueEditor = search ? TextSearchEditor.create(this, this, text, callbacks)
                    : TextValueEditor.create(this, this, FieldType.STRING, text, callbacks);
            valueEditor.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
            // The new editor is created after the other children, so it is moved back before the
            // delete button to keep the column order.
            valueEditor.moveAbove(deleteToolBar);
            // Only the new editor's controls need drop targets; the other controls keep theirs.
            installDropTargets(valueEditor.textField, valueEditor.typeControl);
        }
        updateEnabledState();
        // The group is laid out deeply because the new editor may differ in size.
        group.layout(true, true);
        callbacks.onStructureChanged();
        callbacks.onQueryChanged();
    }

    void focus() {
        valueEditor.focusEditor();
    }

    void initEmpty() {
        fieldCombo.setFocus();
    }

    /** True when the condition is on the array element itself rather than on a field. */
    boolean isArrayItem() {
        return ARRAY_ELEMENT.equals(getFieldName());
    }

    boolean isArrayRule() {
        return arrayRule;
    }

    void makeArrayRule() {
        arrayRule = true;
        refreshItems();
    }

    void clearArrayRule() {
        arrayRule = false;
        refreshItems();
    }

    @Override
    public void refreshItems() {
        String text = fieldCombo.getText();
        // Names come from the group's array completions, with ARRAY_ELEMENT first for an array
        // rule. The typed text is put back after setItems so that replacing the list does not lose
        // it.
        String[] names = group.getArrayCompletions();
        fieldCombo.setItems(arrayRule ? Stream.concat(Stream.of(ARRAY_ELEMENT), Stream.of(names)).toArray(String[]::new) : names);
        fieldCombo.setText(text);
        if (proposals != null) {
            proposals.uninstall();
        }
        // Whether the new proposals start enabled follows the setting of the group's
        // findGroupAncestor.
        proposals = new FieldProposals(fieldCombo, fieldCombo.getItems(), group.findGroupAncestor().getProposalsEnabled());
    }

    @Override
    public boolean isEmpty() {
        // A text search is never empty, even with a blank field; any other condition is empty when
        // its field is blank.
        return comparison != ComparisonOp.TEXT_SEARCH && getFieldName().isBlank();
    }

    @Override
    public String getKey() {
        // A text search always keys on $text, and an array element condition has a null key.
        if (comparison == ComparisonOp.TEXT_SEARCH) {
            return "$text";
        }
        return isArrayItem() ? null : getFieldName();
    }

    /**
     * Example: field qty, greater than, Int32 5 gives "qty: { $gt: 5 }". Text that is no value of the
     * chosen type goes in as typed, so the query shows it and running it reports it.
     */
    @Override
    public String getSummary() {
        // A text search editor builds its own filter text.
        if (valueEditor instanceof TextSearchEditor search) {
            return search.toFilterString();
        }
        // An array element condition passes a null key, so toFilter gives only the operator and
        // value; for example, GREATER with value 5 gives "$gt: 5", and EQUALS gives "$eq: 5".
        return comparison.toFilter(isArrayItem() ? null : ChangeTracker.formatFieldName(getFieldName()),
                valueEditor.isValid() ? SERIALIZER.serialize(valueEditor.getValue()) : valueEditor.textField.getText());
    }

    @Override
    public TriState getValidationState() {
        return includeToggle.getState();
    }

    @Override
    public void setIncluded(boolean included) {
        includeToggle.setState(included ? TriState.TRUE : TriState.FALSE);
        updateEnabledState();
    }

    private void updateEnabledState() {
        // Any state other than FALSE counts as included, matching the include toggle's listener.
        boolean included = getValidationState() != TriState.FALSE;
        // The field combo stays disabled for text search, whose key is $text whatever the field
        // says.
        fieldCombo.setEnabled(included && comparison != ComparisonOp.TEXT_SEARCH);
        comparisonCombo.setEnabled(included);
        valueEditor.setEnabled(included);
    }

    @Override
    protected void updateColors() {
        super.updateColors();
        // The row takes the parent's background first so the child controls can copy it.
        setBackground(getParent().getBackground());
        moveIcon.setBackground(getBackground());
        deleteToolBar.setBackground(getBackground());
        includeToggle.setBackground(getBackground());
        valueEditor.updateColors();
    }

    @Override
    public Snapshot getState() {
        // The keys field, comparison, included and arrayRule are the ones the restoring
        // constructor reads back.
        FieldRule state = new FieldRule();
        state.put("field", getFieldName());
        state.put("comparison", comparison.name());
        state.put("included", getValidationState() != TriState.FALSE);
        state.put("arrayRule", arrayRule);
        state.put("valueEditor", valueEditor.serialize(state));
        return state;
    }
}
