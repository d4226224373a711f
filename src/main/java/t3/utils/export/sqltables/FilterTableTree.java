/*
 * Shows the tables of one SQL session as a lazy tree, with a text field and a type combo that
 * narrow it. showConnection looks up the session's shared ConnectionContext, installs its root
 * node and, once tables are known, expands the tree. Text edits, debounced through
 * FilterTextListener, and combo changes both end in applyFilter. applyFilter writes the filters
 * into the context and refreshes the viewer, so each node re-filters its cached children.
 * Selection and default-selection events become table lists for the listeners set through
 * setOnTablesSelected and setOnItemChosen.
 */
package t3.utils.export.sqltables;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.sqlnosql.metadata.SqlSession;
import t3.utils.gui.HintTextField;
import t3.utils.gui.LazyTreeComposite;
import t3.utils.gui.TypedCombo;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.WidgetUtils;

public class FilterTableTree extends Composite {

    final LazyTreeComposite<AbstractTableEntry> tree;

    private ConnectionContext context;
    /**
     * loadedListener is set by the constructor and called by showConnection; replacing it through
     * setOnLoaded also drops the warning-row handler.
     */
    private Consumer tablesSelectedListener;
    private Consumer itemChosenListener;
    private Consumer loadedListener;

    private final HintTextField filterField;
    private final TypedCombo typeFilter;

    public FilterTableTree(Composite parent, int style, boolean multiSelect) {
        super(parent, style);
        setLayout(GridLayoutBuilder.compact().build());

        Composite filterRow = new Composite(this, SWT.NONE);
        filterRow.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).build());
        filterRow.setLayout(GridLayoutBuilder.empty().columns(2).build());
        this.filterField = new TraverseCompletionField(this, filterRow, "Type here to filter SQL Tables", SWT.SEARCH);
        filterField.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        Composite showRow = new Composite(filterRow, SWT.NONE);
        showRow.setLayoutData(LayoutDataBuilder.swtDefaults().build());
        showRow.setLayout(GridLayoutBuilder.compact().columns(2).build());
        Label showLabel = new Label(showRow, SWT.NONE);
        showLabel.setText("Show:");
        AppSettings filterSettings = AppSettings.getInstance();
        // The combo starts at ALL, and each later choice is saved to the settings under
        // SqlTableFilter as its display string.
        typeFilter = new TypedCombo(showRow, Arrays.asList(TableTypeFilter.values()), TableTypeFilter.ALL,
                (Function<TableTypeFilter, String>) TableTypeFilter::getDisplayString);
        typeFilter.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

        this.tree = new LazyTreeComposite(this, SWT.NONE, multiSelect);
        tree.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        // The listener receives only the leaf tables of the selection, so selecting a folder alone
        // reports an empty list.
        tree.onSelectionChanged(exportTreeNodes -> {
            if (tablesSelectedListener != null) {
                tablesSelectedListener.accept(selectedTables());
            }
        });

        // Default selection (double-click or Enter) acts only on a single node: a leaf hands its
        // table to itemChosenListener, and a folder toggles open or closed.
        tree.onDefaultSelection(selection -> {
            if (selection.size() == 1) {
                AbstractTableEntry node = selection.get(0);
                if (node.isLeaf()) {
                    if (itemChosenListener != null) {
                        itemChosenListener.accept(node.getTable());
                    }
                } else {
                    tree.toggleExpanded(node);
                }
            }
        });

        filterField.addTextChangeListener(new FilterTextListener(this));
        typeFilter.onSelectionChanged((Consumer<TableTypeFilter>) f -> {
            filterSettings.setString(SettingNames.SqlTableFilter, f.getDisplayString());
            filterSettings.save();
            applyFilter();
        });

        Composite warningRow = new Composite(this, SWT.NONE);
        warningRow.setLayout(GridLayoutBuilder.compact().columns(2).build());
        warningRow.setLayoutData(LayoutDataBuilder.fillDefaults().build());

        Label warningIcon = new Label(warningRow, SWT.NONE);
        warningIcon.setImage(IconProvider.getImage(Icon.Warning));

        Label warningText = new Label(warningRow, SWT.NONE);
        warningText.setText("Tables could not be prefetched, search will only work over fully expanded nodes.");
        // The warning row stays hidden until the loaded callback reports false, meaning no
        // prefetch. The change goes through asyncExec because that callback runs off the UI
        // thread.
        warningRow.setVisible(false);

        setOnLoaded((Consumer<Boolean>) (loaded) -> {
            if (!loaded) {
                WidgetUtils.asyncExec(warningRow, () -> warningRow.setVisible(true));
            }
        });
    }

    /**
     * Does nothing while no connection is shown. The text is split on whitespace into words; empty
     * text yields one empty word, which FilteredTreeNode discards as blank.
     */
    final void applyFilter() {
        if (context != null) {
            context.setTypeFilter((TableTypeFilter)typeFilter.getSelectedItem());
            String s = filterField.getTextValue().orElse("");
            context.setNameFilter(Arrays.asList(s.split("\\s+")));
            // With no filter active only a refresh is needed. With a filter, the tree is fully
            // expanded so that matches deep inside it become visible.
            if (s.isEmpty() && typeFilter.getSelectedItem() == TableTypeFilter.ALL) {
                // The callback runs on whichever thread completed the loader's future, so viewer
                // work is posted with asyncExec.
                context.allTablesLoaded().thenAccept(loaded -> {
                    if (loaded) {
                        WidgetUtils.asyncExec(tree, () -> {
                            // Redraw is suspended around the refresh so the rebuilt tree paints
                            // once.
                            tree.getViewer().getControl().setRedraw(false);
                            tree.getViewer().refresh();
                            tree.getViewer().getControl().setRedraw(true);
                        });
                    } else {
                        WidgetUtils.asyncExec(tree, () -> tree.getViewer().refresh());
                    }
                });
            } else {
                context.allTablesLoaded().thenAccept(loaded -> {
                    if (loaded) {
                        WidgetUtils.asyncExec(tree, () -> {
                            tree.getViewer().getControl().setRedraw(false);
                            tree.getViewer().expandAll();
                            tree.getViewer().refresh();
                            tree.getViewer().getControl().setRedraw(true);
                        });
                    } else {
                        // Without a prefetch only nodes already loaded can be filtered, so nothing
                        // is expanded, as the warning row tells the user.
                        WidgetUtils.asyncExec(tree, () -> tree.getViewer().refresh());
                    }
                });
            }
        }
    }

    private List selectedTables() {
        return tree.getSelectedNodes().stream().filter(AbstractTableEntry::isLeaf).map(AbstractTableEntry::getTable).collect(Collectors.toList());
    }

    /**
     * Repeated calls for the same session reuse its cached context, filters included, but install
     * a new root node.
     */
    public void showConnection(SqlSession connection) {
        context = ConnectionNodeCache.INSTANCE.forConnection(connection);
        // Kept for the wait below, which a later clear or switch of the connection must not reach.
        ConnectionContext shown = context;
        tree.setRoot(context.createRootNode());
        tree.setVisible(true);
        // Waits for the tree's first load, then for the prefetch result. A single top-level item
        // is expanded completely, while several are expanded only to their first level. The loaded
        // listener hears the result either way.
        tree.whenLoaded().thenAcceptAsync(ignored -> shown.allTablesLoaded().thenAcceptAsync(loaded -> {
            if (loaded) {
                WidgetUtils.asyncExec(tree, () -> {
                    if (tree.getViewer().getTree().getItems().length == 1) {
                        tree.getViewer().expandAll();
                    } else {
                        tree.getViewer().expandToLevel(1);
                    }
                });
            }
            this.loadedListener.accept(loaded);
        }));
    }

    /**
     * With context null, later applyFilter calls do nothing; the tree is hidden unless it is
     * already disposed.
     */
    public void clearConnection() {
        context = null;
        if (!WidgetUtils.isDisposed(tree)) {
            tree.setVisible(false);
        }
    }

    public void setOnTablesSelected(Consumer listener) {
        tablesSelectedListener = listener;
    }

    public void setOnItemChosen(Consumer listener) {
        itemChosenListener = listener;
    }

    public void setOnLoaded(Consumer listener) {
        this.loadedListener = listener;
    }
}
