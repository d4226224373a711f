/*
 * Builds one row of a sort list: a move icon, an editable field-name combo with proposals, an
 * ascending/descending combo, a delete button and an include checkbox, each writing straight into
 * the row's SortCriterion. Each edit updates the model first and then calls the container's
 * onQueryChanged and updateRootState. Rows are reordered by drag and drop: the row, its icon and
 * its combo are drag sources, and the row's drop target marks this row as the target and then
 * calls sortContainer.moveRow. refreshItems reloads the proposals, and the updating flag keeps the
 * combo's modify listener from writing back during that reload.
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.eldanex.mongodb.querybuilder.ui.model.SortCriterion;
import t3.eldanex.mongodb.querybuilder.ui.model.SortDirection;
import app.utils.Platform;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.keys.KeyCodes;
import t3.utils.keys.KeyHandler;
import t3.utils.keys.KeyStrokeBuilder;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

/**
 * An editor row in a criteria sort list.
 *
 */
public final class SortFieldEditor extends SortItem {
    
    final Combo fieldCombo;
    
    private final TypedCombo<SortDirection> directionCombo;
    
    final Button includeButton;
    
    private final SortCriterion model;

    private FieldProposals autocomplete;
    
    /**
     * True only while refreshItems rewrites the combo's items and text; the modify listener
     * returns early then, so a reload is not treated as a user edit and fires no onQueryChanged.
     */
    private boolean updating;
    

    public SortFieldEditor(Composite parent, SortContainer container, SortCriterion sortCriterion) {
        // A border is drawn only when the row is given a container.
        super(parent, container == null ? SWT.NONE : SWT.BORDER, container);

        model = sortCriterion;

        setLayout(GridLayoutBuilder.empty()
                .columns(5)
                .equalWidth(false)
                .margins(1, 1)
                .marginsEach(0, 0, 0, 0)
                .build());
        
        setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        
        setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
        // The row, the move icon and the field combo each get their own DragSource, and all of
        // them report this row as the item being dragged.
        makeDraggable(this);
        
        installDropTarget();

        final Label label = new Label(this, SWT.NONE);
        label.setImage(IconProvider.getImage(Icon.Move));
        label.setToolTipText("Drag this icon to move this sort field");
        label.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .hint(3, SWT.DEFAULT)
                .build());
        
        // On Linux the move icon gets no MoveIconMouseListener, but it can still be dragged
        // through the makeDraggable call below.
        if (!Platform.isLinux()) {
            label.addMouseListener(new MoveIconMouseListener(this, label));
        }
        
        label.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        makeDraggable(label);
        
        fieldCombo = WidgetFactory.EDITABLE_COMBO.create(this);
        fieldCombo.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        
        // The flag starts false, so every modification outside refreshItems reaches the model.
        updating = false;
        fieldCombo.addModifyListener(e -> {
            
            if (updating) {
                return;
            }
            
            // The model is updated before the callbacks run, so onQueryChanged and updateRootState
            // see the new field name.
            model.setFieldName(fieldCombo.getText());
            sortContainer.getCallbacks().onQueryChanged();
            sortContainer.updateRootState();
        });
        fieldCombo.setText(model.getFieldName());
        
        final KeyStrokeBuilder autocompleteBuilder = new KeyStrokeBuilder();
        // The content-assist key does not open proposals here; it asks the container's callbacks
        // to trigger autocompletion.
        autocompleteBuilder.withKey(KeyCodes.contentAssistKey())
            .onTrigger(() -> sortContainer.getCallbacks().triggerAutocomplete());
        fieldCombo.addKeyListener(KeyHandler.create(autocompleteBuilder));
        // The FieldProposals object is built from the proposal list at this moment and from the
        // container's enabled flag; refreshItems replaces it when that list is reloaded.
        autocomplete = new FieldProposals(fieldCombo, container.getCallbacks().getFieldProposals(), sortContainer.getProposalsEnabled());
        
        makeDraggable(fieldCombo);
        // The combo's colors are captured here and passed to FieldComboDropListener together with
        // the model.
        final Color backgroundColor = fieldCombo.getBackground();
        final Color foregroundColor = fieldCombo.getForeground();

        // The combo has its own drop target. Text dropped on the combo goes to
        // FieldComboDropListener, while drops on the rest of the row reach SortFieldDropListener
        // for reordering.
        final DropTarget target = new DropTarget(fieldCombo, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        target.setTransfer(new Transfer[] { TextTransfer.getInstance() });
        target.addDropListener(new FieldComboDropListener(this, backgroundColor, foregroundColor, sortCriterion));
        
        // Each SortDirection is shown as its getSortOrder text in lower case, and the model's
        // current direction starts out selected.
        directionCombo = new TypedCombo<>(this, List.of(SortDirection.values()), 
                model.getDirection(), direction -> direction.getSortOrder().toLowerCase());
        directionCombo.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.CENTER, SWT.CENTER)
                .grab(false, false)
                .build());
        // This listener keeps the same order as the field listener: the model first, then the
        // query callback and the root state.
        directionCombo.onSelectionChanged(direction -> {

            model.setDirection(direction);
            sortContainer.getCallbacks().onQueryChanged();
            sortContainer.updateRootState();
        });
        
        final ToolBar deleteToolBar = WidgetFactory.TOOL_BAR.create(this);
        deleteToolBar.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.RIGHT, SWT.CENTER)
                .grab(false, false)
                .build());
        deleteToolBar.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
        final ToolItem deleteItem = new ToolItem(deleteToolBar, SWT.PUSH);
        deleteItem.setImage(IconProvider.getImage(Icon.Delete));
        deleteItem.addSelectionListener(new DeleteSortFieldListener(this));

        // The checkbox starts from the model's include flag; IncludeSortFieldListener receives the
        // model directly.
        includeButton = new Button(this, SWT.CHECK);
        includeButton.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(false, false)
                .build());
        includeButton.setToolTipText("Include this sort field");
        includeButton.setSelection(model.isIncluded());
        includeButton.addSelectionListener(new IncludeSortFieldListener(this, model));
    }
    
    public void setFieldName(String fieldName) {
        
        model.setFieldName(fieldName);
        fieldCombo.setText(fieldName);
        sortContainer.updateRootState();
    }
    
    public void focusField() {
        
        fieldCombo.setFocus();
    }
    
    /**
     * Both combos follow the include flag, so an excluded row cannot be edited. The disposal
     * checks let this run while the row is being torn down.
     */
    protected void updateEnabledState() {
        
        if (!WidgetUtils.isDisposed(fieldCombo)) {
            
            fieldCombo.setEnabled(isIncluded());
        }
        
        if (!WidgetUtils.isDisposed(directionCombo)) {
            
            directionCombo.setEnabled(isIncluded());
        }
    }
    
    public FieldProposals getAutocomplete() {
        
        return autocomplete;
    }
    
    @Override
    public boolean isEmpty() {
        
        return false;
    }
            
    /**
     * Makes the row or a widget in the row draggable.
     */
    private void makeDraggable(Control control) {
        
        final DragSource dragSource = new DragSource(control, DND.DROP_MOVE);
        dragSource.setTransfer(new Transfer[] {TextTransfer.getInstance()});
        // The supplier always returns this row, whichever control the drag starts on.
        dragSource.addDragListener(new NodeDragSourceListener(this, () -> {return this;}));
    }
    
    /**
     * Installs a drop target on the entire row for reordering the list.
     */
    private void installDropTarget() {
        
        final DropTarget target = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        target.setTransfer(new Transfer[] {TextTransfer.getInstance()});
        // This row is set as the drop target before moveRow, so the move uses this row and not a
        // leftover target.
        target.addDropListener(new SortFieldDropListener(this, (node) -> {
            
            sortContainer.setDropTargetRow(this);
            sortContainer.moveRow(node);
        }));
    }
    
    @Override
    public void refreshItems() {
        
        // Returns early if the combo has already been disposed, for example when the row was
        // deleted before a refresh.
        if (fieldCombo.isDisposed()) {
            return;
        }
        
        updating = true;
        try {
            // The typed text is saved before setItems and put back afterwards, so the user's field
            // name survives the new item list.
            final String text = fieldCombo.getText();
            fieldCombo.setItems(sortContainer.getCallbacks().getFieldProposals());
            fieldCombo.setText(text);
            
            // The old proposals object is uninstalled before the new one is created, so only the
            // new one stays attached to the combo. A row with no proposals object is left without
            // one.
            if (autocomplete != null) {
                
                autocomplete.uninstall();
                autocomplete = new FieldProposals(fieldCombo, sortContainer.getCallbacks().getFieldProposals(), sortContainer.getProposalsEnabled());
            }
        }
        finally {
            
            updating = false;
        }
    }

    @Override
    public void setIncluded(boolean included) {

        // The model changes first, because updateEnabledState reads isIncluded from the model.
        model.setIncluded(included);
        includeButton.setSelection(included);
        sortContainer.updateRootState();
        updateEnabledState();
    }
    
    @Override
    public boolean isIncluded() {
        
        return model.isIncluded();
    }
    
    public SortCriterion getModel() {
        
        return model;
    }
        
    @Override
    public String getSummary() {
        
        final StringBuilder builder = new StringBuilder();
        builder.append(ChangeTracker.formatFieldName(model.getFieldName()));
        builder.append(": ");
        // Any direction other than ASCENDING gives -1. For example, a field named age sorted
        // descending yields the formatted name, then ": -1".
        builder.append(model.getDirection()
                .equals(SortDirection.ASCENDING) ? "1" : "-1");
        
        return builder.toString();
    }    
}
