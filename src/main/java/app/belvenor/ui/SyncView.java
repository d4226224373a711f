/*
 * Builds the compare and sync screen and connects its widgets to a CollectionComparisonService and
 * a ComparisonController. The constructor lays out a row of buttons, a table with one row per
 * ComparisonItem of the service's current result, and a source and a target tree below it; the
 * listeners it registers call back into openSelection, handleTreeEvent, runSelected and refresh.
 * showResult hands its work to the display thread with asyncExec, so it can be called from any
 * thread. openedItem is the one piece of mutable state: it decides which table row is highlighted
 * and whose documents the trees hold, and runSelected files tree selections under it.
 */
package app.belvenor.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

import app.utils.connman.DatabaseConnection;
import app.utils.document.SyncType;
import t3.belvenor.ui.model.ComparisonItem;
import t3.belvenor.ui.model.ComparisonResult;
import t3.belvenor.ui.model.DocumentItem;
import t3.comparison.ComparisonConfigData;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * The compare and sync screen: the settings, a table with a row for each compared pair of collections,
 * and the documents of the opened row side by side in a source and a target tree.
 */
public class SyncView extends Composite implements ComparisonPanel {
    /**
     * Owns the current result; showResult compares its getResult() by identity to drop results
     * that are no longer current.
     */
    final CollectionComparisonService comparisonModel;
    final List<DatabaseConnection> sourceConnections;
    final List<DatabaseConnection> targetConnections;
    /**
     * A system colour, so it belongs to the display rather than to this view.
     */
    final Color highlightColour;
    final Table table;
    /**
     * Must exist before tree() runs, because each tree's label provider is built with it.
     */
    private final ComparisonController controller;
    private final TableViewer tableViewer;
    private final TreeViewer sourceViewer;
    private final TreeViewer targetViewer;
    /** the row whose documents the trees show */
    private ComparisonItem openedItem;

    /**
     * The source list comes first in the service's connection list; open() passes the same
     * connection for both sides, so that list then holds it twice.
     */
    public SyncView(Composite parent, List<DatabaseConnection> sourceConnections, List<DatabaseConnection> targetConnections) {
        super(parent, SWT.NONE);
        this.sourceConnections = sourceConnections;
        this.targetConnections = targetConnections;
        // Copies before addAll so the caller's list is never changed; this also matters because
        // List.of lists, as passed by open(), reject addAll.
        List<DatabaseConnection> connections = new ArrayList<>(sourceConnections);
        connections.addAll(targetConnections);
        comparisonModel = new CollectionComparisonService(connections);
        highlightColour = getDisplay().getSystemColor(SWT.COLOR_BLUE);
        setLayout(GridLayoutBuilder.empty().build());
        controller = new ComparisonController(this);

        // Three columns so the three buttons sit on one row.
        Composite buttons = new Composite(this, SWT.NONE);
        buttons.setLayout(GridLayoutBuilder.compact().columns(3).build());
        button(buttons, "Refresh").addSelectionListener(new RefreshSelectionListener(this));
        button(buttons, "Synchronize Selected").addSelectionListener(new RunSelectionListener(this));
        button(buttons, "Legend").addListener(SWT.Selection, e -> new SyncOptionsDialog(getShell()).open());

        // The table goes on top and the trees below; the weights 1 and 3 set at the end give the
        // table a quarter of the height.
        SashForm sash = new SashForm(this, SWT.VERTICAL);
        sash.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        tableViewer = new TableViewer(sash, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        column("Collection", new DelegatingStyledCellLabelProvider(new ItemNameLabelProvider(this)));
        column("Source", new DelegatingStyledCellLabelProvider(new SourceNameLabelProvider(this)));
        column("Source Collection", new DelegatingStyledCellLabelProvider(new SourceDetailLabelProvider(this)));
        column("Target Collection", new DelegatingStyledCellLabelProvider(new TargetDetailLabelProvider(this)));
        countColumn("Identical", SyncType.IDENTICAL);
        countColumn("Differing", SyncType.DIFFERING);
        countColumn("Source Only", SyncType.SOURCE_ONLY);
        countColumn("Target Only", SyncType.TARGET_ONLY);
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        // Before any comparison this is whatever the fresh service's result holds, possibly
        // nothing.
        tableViewer.setInput(comparisonModel.getResult().getItems());
        // These two listeners paint the row colours; open() calls table.redraw() so a change of
        // highlighted row shows at once.
        table.addListener(SWT.EraseItem, new RowColourRefreshListener(this));
        table.addListener(SWT.PaintItem, new RowColourListener(this));
        table.addMouseListener(new DoubleClickActionListener(this));

        // The source tree is created first, so it is the left pane and the target tree the right
        // one.
        SashForm trees = new SashForm(sash, SWT.HORIZONTAL);
        sourceViewer = tree(trees, new SourceTreeEventListener(this));
        targetViewer = tree(trees, new TargetTreeEventListener(this));
        sash.setWeights(1, 3);
    }

    /** Opens the screen for the connection in a tab of the folder. */
    public static void open(CTabFolder folder, DatabaseConnection connection) {
        // Without a connection the user gets a message and no tab is created.
        if (connection == null) {
            ErrorDialogs.showInfo(folder.getShell(), "Compare", "Connect to a MongoDB server first.");
            return;
        }
        CTabItem item = new CTabItem(folder, SWT.CLOSE);
        item.setText("Compare");
        // The one connection serves as both source and target.
        SyncView view = new SyncView(folder, List.of(connection), List.of(connection));
        item.setControl(view);
        // Closing the tab disposes the view with it.
        item.addDisposeListener(e -> view.dispose());
        folder.setSelection(item);
    }

    private static Button button(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        return button;
    }

    private void column(String title, CellLabelProvider labelProvider) {
        TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(200);
        column.setLabelProvider(labelProvider);
    }

    private void countColumn(String title, SyncType type) {
        // The cell shows the item's count for the given sync type; the width is then narrowed on
        // the column just added, which is the last one.
        column(title, ColumnLabelProvider.createTextProvider(item -> String.valueOf(((ComparisonItem) item).count(type))));
        table.getColumn(table.getColumnCount() - 1).setWidth(90);
    }

    private TreeViewer tree(Composite parent, Listener events) {
        TreeViewer viewer = new TreeViewer(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        viewer.setContentProvider(new DocumentTreeContent());
        viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new DocumentLabelProvider(controller)));
        // An empty list rather than null, because DocumentTreeContent.getElements casts the input
        // to List.
        viewer.setInput(List.of());
        Tree tree = viewer.getTree();
        tree.addListener(SWT.Expand, events);
        tree.addListener(SWT.Collapse, events);
        tree.addListener(SWT.Selection, events);
        tree.addMouseListener(new DoubleClickRunListener(this));
        return viewer;
    }

    @Override
    public ComparisonConfigData getConfig() {
        return controller.getConfig();
    }

    @Override
    public void showResult(ComparisonResult result) {
        Display.getDefault().asyncExec(() -> {
            // a newer run or a reset since replaced this result
            if (!isDisposed() && result == comparisonModel.getResult()) {
                // After filling the table, the first row is opened so the trees show documents
                // without a click; an empty result leaves the trees and openedItem as they were.
                tableViewer.setInput(result.getItems());
                if (!result.getItems().isEmpty()) {
                    open(result.getItems().get(0));
                }
            }
        });
    }

    /** Shows the documents of the selected row in the trees. */
    void openSelection() {
        // With several rows selected only the first is opened; with none the call does nothing.
        ComparisonItem item = (ComparisonItem) tableViewer.getStructuredSelection().getFirstElement();
        if (item != null) {
            open(item);
        }
    }

    private void open(ComparisonItem item) {
        // Clearing the previous highlight first keeps at most one row highlighted.
        if (openedItem != null) {
            openedItem.setHighlighted(false);
        }
        openedItem = item;
        item.setHighlighted(true);
        sourceViewer.setInput(item.getSourceDocuments());
        targetViewer.setInput(item.getTargetDocuments());
        table.redraw();
    }

    /**
     * Writes the selected differences to the target: those of the rows selected in the trees, or else
     * all of the comparisons selected in the table. Then compares again.
     */
    void runSelected() {
        // A set in insertion order: if a source row and its partner in the target tree are both
        // selected, the target row maps to that same source row, so it is written once.
        Set<DocumentItem> rows = new LinkedHashSet<>();
        sourceViewer.getStructuredSelection().forEach(row -> rows.add((DocumentItem) row));
        // Rows selected in the target tree are replaced by their partners, so every entry refers
        // to the same side.
        targetViewer.getStructuredSelection().forEach(row -> rows.add(((DocumentItem) row).getPartner()));
        Map<ComparisonItem, List<DocumentItem>> work = new LinkedHashMap<>();
        // A selection in the trees wins over the table; those rows all belong to openedItem.
        if (!rows.isEmpty()) {
            work.put(openedItem, new ArrayList<>(rows));
        } else {
            // Otherwise each selected comparison is written with all of its source documents.
            tableViewer.getStructuredSelection().forEach(item -> work.put((ComparisonItem) item,
                    ((ComparisonItem) item).getSourceDocuments()));
        }
        // Nothing to write or a declined confirmation returns without writing or comparing again.
        if (work.isEmpty() || !ErrorDialogs.confirm(getShell(), "Synchronize",
                "Write the selected differences to the target collection?")) {
            return;
        }
        try {
            // Entries are synced in insertion order on the display thread; an exception stops the
            // remaining entries and is reported below.
            BusyIndicator.showWhile(getDisplay(), () -> work.forEach(comparisonModel::sync));
        } catch (RuntimeException e) {
            ErrorDialogs.showError(getShell(), "Synchronize", "The target collection could not be updated.", e);
        }
        // Compares again whether or not the write succeeded.
        refresh();
    }

    void clearResults() {
        comparisonModel.reset();
        // Cleared so the next open() does not touch the highlight of a row from the discarded
        // result.
        openedItem = null;
        tableViewer.setInput(comparisonModel.getResult().getItems());
        sourceViewer.setInput(List.of());
        targetViewer.setInput(List.of());
    }

    /** Compares again with the settings shown, unless a comparison is running. */
    void refresh() {
        // The start button's enabled state marks that no comparison is running; disabling it first
        // makes a second call during the run do nothing.
        if (controller.startButton.isEnabled()) {
            controller.startButton.setEnabled(false);
            controller.startComparison();
        }
    }

    /** Expands, collapses and selects in the other tree what the user did in one, so both stay aligned. */
    void handleTreeEvent(TreeSide side, Event event) {
        TreeViewer own = side == TreeSide.SourceTree ? sourceViewer : targetViewer;
        TreeViewer other = side == TreeSide.SourceTree ? targetViewer : sourceViewer;
        switch (event.type) {
        case SWT.Expand -> other.setExpandedState(((DocumentItem) event.item.getData()).getPartner(), true);
        case SWT.Collapse -> other.setExpandedState(((DocumentItem) event.item.getData()).getPartner(), false);
        // Any other event, such as a selection, replaces the other tree's selection with the
        // partners of every row selected here: selecting two source rows selects their two target
        // partners.
        default -> other.setSelection(new StructuredSelection(own.getStructuredSelection().toList().stream()
                .map(row -> ((DocumentItem) row).getPartner()).toList()));
        }
    }

    /** the rows of the document trees */
    private static class DocumentTreeContent implements ITreeContentProvider {
        @Override
        public Object[] getElements(Object input) {
            // The input must be a List, as the empty list and the items' document lists passed to
            // setInput are.
            return ((List) input).toArray();
        }

        @Override
        public Object[] getChildren(Object row) {
            return ((DocumentItem) row).getChildren().toArray();
        }

        @Override
        public Object getParent(Object row) {
            return ((DocumentItem) row).getParent();
        }

        @Override
        public boolean hasChildren(Object row) {
            // Only rows with children get an expand arrow.
            return !((DocumentItem) row).getChildren().isEmpty();
        }
    }
}
