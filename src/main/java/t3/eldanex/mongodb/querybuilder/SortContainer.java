/*
 * Edits the sort specification as a column of SortFieldEditor rows above one trailing placeholder.
 * Every insert, removal or move updates rows and sortModel at the same index, because the model
 * has no placeholder entry. Drag state is shared with the rows through draggedRow, dropTargetRow,
 * highlightRow and dragStack, and the paint listener uses it to draw the drop line and a dotted
 * border. toQueryString renders the included rows, and state is saved and restored as the model's
 * map under "sortState".
 */
package t3.eldanex.mongodb.querybuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.pmw.tinylog.Logger;

import app.utils.Feature;
import app.utils.FeatureGate;
import app.utils.TriState;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;
import t3.utils.text.Escapes;
import t3.utils.widgets.TriStateCheckBox;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.eldanex.mongodb.querybuilder.ui.model.SortCriterion;
import t3.eldanex.mongodb.querybuilder.ui.model.SortDirection;
import t3.eldanex.mongodb.querybuilder.ui.model.SortModel;

/**
 * Sort editor container. Manages a list of {@link SortFieldEditor} rows, plus
 * one {@link DropPlaceholder} row at the bottom.
 *
 * <p>Acts as a {@link Restorable} container: {@link #saveState()} stores the
 * sort criteria and the restore constructor rebuilds the rows from them. The
 * {@link SortModel} is kept in sync with {@link #rows} on every mutation.</p>
 */
public final class SortContainer extends Composite implements Restorable {
    /** Owning query panel. Receives change-notification callbacks. */
    private QueryCallbacks callbacks;
    /** Live row widgets in sort order, with the {@link DropPlaceholder} last. */
    List rows = new ArrayList();
    /** Headless sort model kept in lock-step with {@link #rows}. */
    private SortModel sortModel = new SortModel();
    /** Row that becomes the drop target when a row is dropped on the container itself. */
    SortItem draggedRow;
    /** Row currently hovered as the drop target during DnD (or null). */
    SortItem dropTargetRow;
    /** Row outlined with a dotted border. */
    private SortFieldEditor highlightRow;
    /** Stack used by {@link #pushDragSource}/{@link #releaseDragSource} to
     *  detect re-entrant drag events that should be ignored. */
    List dragStack = new ArrayList();
    /** Tri-state root include button reflecting how many sort entries are included. */
    private TriStateCheckBox rootButton;
    /** Cached compact-layout flag read from {@link t3.utils.settings.AppSettings}
     *  at construction time. */
    private boolean compact;
    private static final String SORT_CONTAINER_NAME = "SortContainer";

    /**
     * The ArgMap keys must match the ones the restore constructor reads. onCreated runs only when
     * no saved state was restored and a fresh container is built.
     */
    public static SortContainer getOrCreate(Composite parent, QueryCallbacks callbacks, TriStateCheckBox rootBtnInclude) {
        ArgMap argMap = new ArgMap("parent", parent, "callbacks", callbacks, "rootBtnInclude", rootBtnInclude);
        SortContainer sortContainer = Restorable.restore(SortContainer.class, argMap);
        if (sortContainer == null) {
            sortContainer = new SortContainer(parent, callbacks, rootBtnInclude);
            sortContainer.onCreated();
        }
        return sortContainer;
    }

    /**
     * compact is read from settings only once here. After that, only setCompact changes it.
     */
    private SortContainer(Composite parent, QueryCallbacks callbacks, TriStateCheckBox rootButton) {
        super(parent, SWT.NONE);
        this.callbacks = callbacks;
        this.rootButton = rootButton;
        this.compact = AppSettings.getInstance().isCompactLayout();
        this.setLayout(GridLayoutBuilder.empty()
                .columns(1)
                .equalWidth(false)
                .marginsEach(0, 0, 5, 0)
                .spacing(0, 5)
                .build());
        this.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        DropPlaceholder dropPlaceholder = new DropPlaceholder(this, this);
        dropPlaceholder.setLayoutData(LayoutDataBuilder.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .build());
        // The placeholder is added before any editor, so it stays last, and every later insert
        // goes in at rows.size() - 1.
        rows.add(dropPlaceholder);
        addPaintListener(paintEvent -> {
            paintEvent.gc.setAntialias(SWT.ON);
            // Draw the drop-position indicator line above the current drop target row
            if (dropTargetRow != null && callbacks.isDropPreviewEnabled()) {
                paintEvent.gc.setLineWidth(2);
                paintEvent.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
                Rectangle bounds = dropTargetRow.getBounds();
                Point origOffset = dropTargetRow.toDisplay(0, 0);
                Point textOffset = dropTargetRow.toDisplay(bounds.width, 0);
                Point control = toControl(origOffset);
                Point controlTxt = toControl(textOffset);
                control.y -= 2;
                controlTxt.y -= 2;
                paintEvent.gc.drawLine(control.x, control.y, controlTxt.x, controlTxt.y);
            }
            // Draw a dotted border around the highlighted row
            if (highlightRow != null) {
                Rectangle highlightBounds = highlightRow.getBounds();
                Point highlightOrigin = highlightRow.toDisplay(0, 0);
                Point highlightEnd = highlightRow.toDisplay(highlightBounds.width, highlightBounds.height);
                Point highlightOrigMapped = toControl(highlightOrigin);
                // The border's top-left corner is moved 3 px left and 1 px up, and clamped at 0 so
                // it never becomes negative. A row at (2, 0) gives an origin of (0, 0).
                highlightOrigMapped.x = Math.max(0, highlightOrigMapped.x - 3);
                highlightOrigMapped.y = Math.max(0, highlightOrigMapped.y - 1);
                Point highlightTxtMapped = toControl(highlightEnd);
                paintEvent.gc.setLineWidth(1);
                paintEvent.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
                paintEvent.gc.setLineStyle(SWT.LINE_DOT);
                paintEvent.gc.drawRectangle(
                    highlightOrigMapped.x, highlightOrigMapped.y,
                    highlightTxtMapped.x - highlightOrigMapped.x,
                    highlightTxtMapped.y - highlightOrigMapped.y
                );
            }
        });
        DropTarget dropTarget = new DropTarget(this, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        dropTarget.setTransfer(new Transfer[]{TextTransfer.getInstance()});
        // A drop on the container itself uses draggedRow as the target. If draggedRow is null or
        // is the dropped row, moveRow reorders nothing and only resets the drag state.
        dropTarget.addDropListener(new SortDropListener(this, rule -> {
            dropTargetRow = draggedRow;
            moveRow(rule);
        }));
    }

    /** Restorable dispatch constructor — rebuilds from {@link SavedState} and {@link ArgMap}. */
    SortContainer(SavedState state, ArgMap argMap) {
        // The delegated constructor creates the empty container with its placeholder first, and
        // readState then fills in the saved rows.
        this((Composite) argMap.get("parent"), (QueryCallbacks) argMap.get("callbacks"), (TriStateCheckBox) argMap.get("rootBtnInclude"));
        readState(state);
    }

    /**
     * Adds an ascending entry that is focused and fully refreshed.
     */
    public void addField(String field) {
        addSortEntry(field, true, true);
    }

    public void addSortEntry(String field, boolean ascending, boolean focus) {
        insertSortEntry(field, ascending, focus, true);
    }

    /**
     * Insert a sort entry immediately above the trailing {@link DropPlaceholder}.
     *
     * <p>Gated behind {@link Feature#VISUAL_QUERY_BUILDER}.</p>
     *
     * @param field      field name (will be escaped before storing)
     * @param ascending  true = ascending, false = descending
     * @param focus      whether to focus the new editor
     * @param updateState whether to re-layout / notify callbacks
     */
    public void insertSortEntry(String field, boolean ascending, boolean focus, boolean updateState) {
        // When the feature is disabled, nothing is added to the model or the rows, and no refresh
        // happens.
        if (!FeatureGate.isEnabled(getShell(), Feature.VISUAL_QUERY_BUILDER)) {
            return;
        }
        SortCriterion criteria = new SortCriterion();
        // The criterion stores the escaped form of the name, not the raw text.
        criteria.setFieldName(Escapes.FIELD_NAME_ESCAPER.escape(field));
        criteria.setDirection(ascending ? SortDirection.ASCENDING : SortDirection.DESCENDING);
        // The model appends at its end while the row goes in before the placeholder, so the
        // indexes stay equal. For example, rows [A, P] with model [a] become rows [A, B, P] with
        // model [a, b].
        sortModel.add(criteria);
        SortFieldEditor editor = createRow(criteria);
        rows.add(rows.size() - 1, editor);
        // moveAbove changes the SWT child order, which the grid layout follows. Without it, the
        // new widget would be laid out after the placeholder.
        editor.moveAbove((Control) rows.get(rows.size() - 1));
        editor.refreshItems();
        if (focus) {
            editor.focusField();
        }
        // With updateState false, no layout, root-state update or notification happens; the caller
        // must call refresh afterwards.
        if (updateState) {
            refresh();
        }
    }

    private SortFieldEditor createRow(SortCriterion criterion) {
        return new SortFieldEditor(this, this, criterion);
    }

    /**
     * The row and its criterion are removed together, and then a full refresh follows.
     */
    public void removeRow(SortFieldEditor sortFieldEditor) {
        rows.remove(sortFieldEditor);
        sortModel.remove(sortFieldEditor.getModel());
        refresh();
    }

    /**
     * Every row, placeholder included, refreshes its items first. Then comes a deep layout, then
     * the root checkbox, and last the two callback notifications.
     */
    public void refresh() {
        refreshRows();
        layout(true, true);
        updateRootState();
        callbacks.onQueryChanged();
        callbacks.onStructureChanged();
    }

    /**
     * The target index is read after the source is removed. Rows [A, B, C, P] with A dropped on C
     * become [B, C, P], where C is at index 1, giving [B, A, C, P]. Dropping A on P in [A, B, P]
     * gives [B, A, P]. The model is changed at the same index.
     */
    public void moveRow(SortFieldEditor sourceRow) {
        try {
            if (sourceRow == null || dropTargetRow == null || sourceRow == dropTargetRow) {
                // Drop on self or on nothing — nothing to reorder
            }
            else {
                rows.remove(sourceRow);
                sortModel.remove(sourceRow.getModel());
                int targetIndex = rows.indexOf(dropTargetRow);
                rows.add(targetIndex, sourceRow);
                sortModel.insert(targetIndex, sourceRow.getModel());
                sourceRow.moveAbove(dropTargetRow);
                refresh();
            }
        } catch (Exception e) {
            // Any failure is logged rather than thrown.
            Logger.error(e);
        } finally {
            // The drag state is cleared and the container repainted at once, even on failure, so
            // the drop line and dotted border disappear.
            dropTargetRow = null;
            draggedRow = null;
            highlightRow = null;
            dragStack.clear();
            redraw();
            update();
        }
    }

    /**
     * Pops o and returns true when o is on top of the stack, and also returns true when the stack
     * is empty. Otherwise o is removed wherever it sits and the result is false. With [X, Y],
     * releasing Y leaves [X] and returns true, while releasing X leaves [Y] and returns false.
     */
    boolean releaseDragSource(Object o) {
        if (dragStack.isEmpty()) {
            return true;
        }
        if (dragStack.get(dragStack.size() - 1) == o) {
            dragStack.remove(dragStack.size() - 1);
            return true;
        }
        dragStack.remove(o);
        return false;
    }

    public void refreshRows() {
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            ((SortItem) iterator.next()).refreshItems();
        }
    }

    /**
     * Counts as empty when no criterion is included, so a model whose entries are all excluded is
     * empty too and renders as "{}".
     */
    public boolean isEmpty() {
        Iterator<SortCriterion> it = sortModel.getCriteria().iterator();
        while (it.hasNext()) {
            if (it.next().isIncluded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rows are taken from the front until only the placeholder is left, and each removed editor is
     * disposed. Only refreshRows runs here, with no layout, root-state update or callback.
     */
    void clear() {
        sortModel.clearAll();
        while (rows.size() > 1) {
            ((SortFieldEditor) rows.remove(0)).dispose();
        }
        refreshRows();
    }

    /**
     * The included flag is set on every row, placeholder included. Only editor rows also update
     * their criterion. No refresh or root-state update follows.
     */
    public void setRowsEnabled(boolean enabled) {
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            SortItem sortItem = (SortItem) iterator.next();
            sortItem.setIncluded(enabled);
            if (sortItem instanceof SortFieldEditor) {
                ((SortFieldEditor) sortItem).getModel().setIncluded(enabled);
            }
        }
    }

    /**
     * The result is TRUE when all criteria are included and MIDDLE when only some are. For
     * example, three criteria with one included give MIDDLE.
     */
    public void updateRootState() {
        boolean anyIncluded = sortModel.anyIncluded();
        boolean allIncluded = sortModel.allIncluded();
        TriState tri = TriState.FALSE;
        if (allIncluded) {
            tri = TriState.TRUE;
        }
        else if (anyIncluded) {
            tri = TriState.MIDDLE;
        }
        rootButton.setState(tri);
    }

    /**
     * Summaries of rows that are both non-empty and included are joined with ", " inside "{ " and
     * " }". Two such rows with summaries S1 and S2 give "{ S1, S2 }".
     */
    public String toQueryString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isEmpty()) {
            return "{}";
        }
        stringBuilder.append("{ ");
        boolean first = true;
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            SortItem sortItem = (SortItem) iterator.next();
            if (!sortItem.isEmpty() && sortItem.isIncluded()) {
                if (first) {
                    first = false;
                }
                else {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(sortItem.getSummary());
            }
        }
        stringBuilder.append(" }");
        return stringBuilder.toString();
    }

    /** Proposals follow the choice kept in the settings. */
    public boolean getProposalsEnabled() {
        // The setting is read on every call, so a change applies to the next query.
        return AppSettings.getInstance().isFieldProposalsEnabled();
    }

    public QueryCallbacks getCallbacks() {
        return callbacks;
    }

    public void setDraggedRow(SortItem draggedRow) {
        this.draggedRow = draggedRow;
    }

    public void setDropTargetRow(SortItem dropTargetRow) {
        this.dropTargetRow = dropTargetRow;
    }

    public SortItem getDropTargetRow() {
        return dropTargetRow;
    }

    /**
     * Each pushed object is taken off again through releaseDragSource, or all of them at once by
     * clearDragStack and moveRow.
     */
    public void pushDragSource(Object o) {
        dragStack.add(o);
    }

    public void clearDragStack() {
        dragStack.clear();
    }

    public void setHighlightRow(SortFieldEditor sortFieldEditor) {
        highlightRow = sortFieldEditor;
    }

    public List getRows() {
        return rows;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public static String getSubordinateStateKey() {
        return "sort";
    }

    /**
     * The key "sortState" written here is the one readState looks up on restore.
     */
    public final SavedState saveState() {
        SavedState state = new SavedState();
        writeState(state);
        return state;
    }

    private void writeState(SavedState state) {
        state.put("sortState", sortModel.toMap());
    }

    /**
     * The saved model replaces the current one, and each restored criterion gets its own editor.
     * Without a "sortState" entry, no rows are added, but refresh still notifies the callbacks.
     */
    private void readState(SavedState state) {
        if (state.get("sortState") != null) {
            sortModel = SortModel.fromMap((Map) state.get("sortState"));
            for (SortCriterion criterion : sortModel.getCriteria()) {
                SortFieldEditor editor = new SortFieldEditor(this, this, criterion);
                editor.updateEnabledState();
                rows.add(rows.size() - 1, editor);
            }
        }
        // New SWT children are appended after the placeholder, so the placeholder is moved below
        // the last editor to put it back at the bottom.
        if (rows.size() > 1) {
            ((DropPlaceholder) rows.get(rows.size() - 1)).moveBelow((Control) rows.get(rows.size() - 2));
        }
        refresh();
    }

    /**
     * The restore framework receives the same SavedState that saveState builds.
     */
    @Override
    public Snapshot getState() {
        return saveState();
    }
}
