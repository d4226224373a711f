/*
 * Builds one tab per opened collection. It samples documents to learn the field paths and lists
 * them for dragging into the builder's filter group and sort container. It shows the find
 * statement they form as shell text, and runs or explains that statement in the Result and Explain
 * tabs. The builder widgets call back through QueryCallbacks for proposals, label width, drag
 * state and changes, and each change rewrites the query text. runQuery and explainQuery parse that
 * text again and resolve it to a cursor on the connection, while getState and State save and
 * reopen the tab by database and collection.
 */
package t3.eldanex.mongodb.querybuilder;

import com.mongodb.MongoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import app.utils.SuppliedDragSourceListener;
import app.utils.TriState;
import app.utils.connman.DatabaseConnection;
import app.utils.document.DocumentNode;
import app.utils.document.DocumentObject;
import app.utils.document.FieldType;
import app.utils.document.RootDocument;
import t3.eldanex.gui.CollectionSelector;
import t3.eldanex.gui.ItemKind;
import t3.utils.docsview.DocumentView;
import t3.utils.docsview.DocumentsTab;
import t3.utils.evaluation.EvaluationException;
import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.mongo.query.MetadataSourceBase;
import t3.utils.operation.cursor.FindCursor;
import t3.utils.parsing.common.SyntaxErrorInfo;
import t3.utils.query.ExplainMode;
import t3.utils.query.explain.ExplainTab;
import t3.utils.query.explain.TabKind;
import t3.utils.query.parse.OperationAnalyzer;
import t3.utils.query.parse.ShellParseResult;
import t3.utils.query.parse.StatementInfo;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;
import t3.utils.state.Snapshot;
import t3.utils.text.Escapes;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.TriStateCheckBox;

/**
 * A collection of the MongoDB connection in a tab of the main window: the fields found in sampled
 * documents, the visual query builder with its filter and sort, the query text it makes, and the
 * documents the query finds.
 */
public final class CollectionTab extends Composite implements QueryCallbacks, Restorable {

    /**
     * This is the number of documents sampleFields reads, so a field that appears only in later
     * documents is missing from the list and from the proposals.
     */
    private static final int SAMPLE_SIZE = 100;

    private final DatabaseConnection connection;
    private final String databaseName;
    private final String collectionName;
    /**
     * Keys are dotted paths in order of first discovery, which is also the order of the field
     * list; dragging sends the matching nodes.
     */
    private final Map<String, DocumentNode> fields = new LinkedHashMap<>();
    private final List<String> arrayPaths = new ArrayList<>();
    /**
     * For each array path, holds the distinct names of the fields found in its object elements.
     */
    private final Map<String, List<String>> completionsByPath = new HashMap<>();
    /**
     * Holds the widest operator label in pixels, measured once so that group rows can align.
     */
    private final int labelWidth;
    private final org.eclipse.swt.widgets.List fieldList;
    private final ScrolledComposite builderScroll;
    private final Composite builder;
    final QueryGroup query;
    final SortContainer sort;
    private final Text queryText;
    final DocumentView documents;
    private final CTabFolder resultTabs;
    private final ExplainTab explainTab;
    /**
     * Set by the builder through setDragging and reported back as isDropPreviewEnabled.
     */
    private boolean dragging;

    /** Asks for a collection of the connection and opens it. */
    public static void open(CTabFolder folder, DatabaseConnection connection) {
        // Without a connection the user is told to connect, and no tab is made.
        if (connection == null) {
            ErrorDialogs.showInfo(folder.getShell(), "Collection", "Connect to a MongoDB server first.");
            return;
        }
        String[] chosen = DocumentsTab.chooseCollection(folder.getShell(), connection);
        // When the choice is not null, its first entry is the database and its second the
        // collection.
        if (chosen != null) {
            create(folder, connection, chosen[0], chosen[1]);
        }
    }

    /** Opens the collection in a new tab of the folder and shows its first documents. */
    public static CollectionTab create(CTabFolder folder, DatabaseConnection connection, String databaseName,
            String collectionName) {
        CollectionTab tab = new CollectionTab(folder, connection, databaseName, collectionName);
        CTabItem item = new CTabItem(folder, SWT.CLOSE);
        item.setText(DatabaseConnection.createLabel(connection, databaseName, collectionName).getString());
        item.setControl(tab);
        // Closing the tab item disposes the tab control along with it.
        item.addDisposeListener(e -> tab.dispose());
        folder.setSelection(item);
        // Runs the builder's current filter at once, so the Result tab shows documents as soon as
        // the tab opens.
        tab.runQuery(tab.query.getSummary());
        return tab;
    }

    private CollectionTab(Composite parent, DatabaseConnection connection, String databaseName, String collectionName) {
        super(parent, SWT.NONE);
        this.connection = connection;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
        setLayout(new GridLayout());
        CollectionSelector.create(this, connection, databaseName, collectionName, ItemKind.COLLECTION, Optional.empty())
                .updateConnection(connection);
        // The fields must be sampled before the field list is filled and before the builder asks
        // for proposals.
        sampleFields();
        // Measuring needs this control for its GC, so it runs after super.
        labelWidth = measureLabels();

        SashForm sash = new SashForm(this, SWT.VERTICAL);
        sash.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        SashForm top = new SashForm(sash, SWT.HORIZONTAL);
        fieldList = new org.eclipse.swt.widgets.List(top, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        fieldList.setItems(fields.keySet().toArray(new String[0]));
        fieldList.setToolTipText("Drag fields to the filter or the sort");
        DragSource source = new DragSource(fieldList, DND.DROP_COPY | DND.DROP_MOVE);
        source.setTransfer(new Transfer[]{TextTransfer.getInstance()});
        // The drag payload is the list of DocumentNodes for the field names selected at the moment
        // the drag starts.
        source.addDragListener(new SuppliedDragSourceListener<>(
                () -> Arrays.stream(fieldList.getSelection()).map(fields::get).toList()));

        builderScroll = new ScrolledComposite(top, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        builderScroll.setExpandHorizontal(true);
        builderScroll.setExpandVertical(true);
        builder = new Composite(builderScroll, SWT.NONE);
        builder.setLayout(new GridLayout(2, false));
        builderScroll.setContent(builder);
        TriStateCheckBox queryInclude = addTitle("Query");
        query = QueryGroup.create(builder, null, LogicalOperator.AND, this, queryInclude);
        query.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        // Any state other than FALSE includes the query, so the third state of the box counts as
        // included.
        queryInclude.onChange(state -> {
            query.setIncluded(state != TriState.FALSE);
            query.refreshState();
        });
        TriStateCheckBox sortInclude = addTitle("Sort");
        sort = SortContainer.getOrCreate(builder, this, sortInclude);
        sort.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).build());
        // As with the query, any state other than FALSE keeps the sort rows enabled.
        sortInclude.onChange(state -> {
            sort.setRowsEnabled(state != TriState.FALSE);
            sort.refresh();
        });
        // The field list gets one quarter of the width and the builder three quarters.
        top.setWeights(1, 3);

        Composite results = new Composite(sash, SWT.NONE);
        results.setLayout(new GridLayout());
        queryText = new Text(results, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        queryText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        queryText.setFont(FontRegistry.getFont(FontKeys.EDITOR_FONT, parent.getDisplay()));
        resultTabs = new CTabFolder(results, SWT.BORDER);
        resultTabs.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        documents = DocumentsTab.createView(resultTabs, connection, databaseName, collectionName);
        new CTabItem(resultTabs, SWT.NONE).setText("Result");
        resultTabs.getItem(0).setControl(documents.getControl());
        explainTab = new ExplainTab(resultTabs, TabKind.COLLECTION_TAB_BASE);
        new CTabItem(resultTabs, SWT.NONE).setText("Explain");
        resultTabs.getItem(1).setControl(explainTab);
        resultTabs.setSelection(0);
        // Both callbacks run here, once query and sort are assigned: the first fills the query
        // text and the second sizes the scroll area.
        onQueryChanged();
        onStructureChanged();
    }

    /** A title row of the builder with the toggle that includes or excludes the part below it. */
    private TriStateCheckBox addTitle(String title) {
        Label label = new Label(builder, SWT.NONE);
        label.setText(title);
        TriStateCheckBox include = new TriStateCheckBox(builder);
        include.setState(TriState.TRUE);
        include.setToolTipText("Include the " + title.toLowerCase());
        return include;
    }

    /** Takes the field names and array element fields from the first occurrence in the sampled documents. */
    private void sampleFields() {
        FindCursor cursor = FindCursor.find(connection, databaseName, collectionName).limit(SAMPLE_SIZE);
        List<RootDocument> sample = new ArrayList<>();
        while (cursor.hasNext()) {
            sample.add(cursor.nextDocument());
        }
        // The children of the document built from the sample are the top-level fields, walked from
        // an empty prefix.
        addFields("", MetadataSourceBase.toDocument(sample, true).getChildren());
    }

    /**
     * Walks the nodes recursively. An object "address" with a child "city" yields the paths
     * "address" and "address.city". Arrays are not descended into; instead, an array "items" whose
     * object elements hold "sku" and "qty" yields completionsByPath {"items": ["sku", "qty"]}.
     */
    private void addFields(String prefix, List<DocumentNode> nodes) {
        for (DocumentNode node : nodes) {
            String path = prefix + node.getName();
            fields.put(path, node);
            if (node instanceof DocumentObject) {
                addFields(path + ".", node.getChildren());
            } else if (node.getType() == FieldType.ARRAY) {
                arrayPaths.add(path);
                // Elements that are not objects are skipped, and distinct keeps the first-seen
                // order of names.
                completionsByPath.put(path, ((List<DocumentNode>) node.getChildren()).stream()
                        .filter(DocumentObject.class::isInstance)
                        .flatMap(element -> element.getChildren().stream())
                        .map(element -> ((DocumentNode) element).getName()).distinct().toList());
            }
        }
    }

    /**
     * Takes the maximum over both labels of every operator, so the width fits whichever label a
     * row shows.
     */
    private int measureLabels() {
        GC gc = new GC(this);
        int width = 0;
        for (LogicalOperator op : LogicalOperator.values()) {
            width = Math.max(width, Math.max(gc.textExtent(op.getFirstLabel()).x, gc.textExtent(op.getCombinationLabel()).x));
        }
        // The GC holds a native resource, so it is disposed once measuring is done.
        gc.dispose();
        return width;
    }

    /** The shell text of the find, e.g. db.getCollection("orders").find({ qty: 5 }).sort({ qty: -1 }). */
    private String shellText(String filter) {
        String sortText = sort.toQueryString();
        // The collection name is escaped as a string literal, and a sort text of "{}" (no sort)
        // leaves out the .sort(...) call.
        return "db.getCollection(" + Escapes.STRING_ESCAPER.escape(collectionName) + ").find(" + filter + ")"
                + ("{}".equals(sortText) ? "" : ".sort(" + sortText + ")");
    }

    @Override
    public String[] getFieldProposals() {
        // Returns an empty array when field proposals are turned off in the settings.
        return AppSettings.getInstance().isFieldProposalsEnabled() ? fields.keySet().toArray(new String[0]) : new String[0];
    }

    @Override
    public String[] getArrayPaths() {
        return arrayPaths.toArray(new String[0]);
    }

    @Override
    public Map<String, List<String>> getCompletionsByPath() {
        // Returns the map itself rather than a copy.
        return completionsByPath;
    }

    @Override
    public int getLabelWidth() {
        return labelWidth;
    }

    @Override
    public boolean isDropPreviewEnabled() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void onQueryChanged() {
        // the builder calls back while it is being built
        if (query != null && sort != null) {
            queryText.setText(shellText(query.getSummary()));
        }
    }

    @Override
    public void onStructureChanged() {
        // Lays out every descendant again, then resets the minimum size so the scroll bars appear
        // once the builder outgrows the view.
        builder.layout(true, true);
        builderScroll.setMinSize(builder.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    @Override
    public void onProposalsToggled() {
        query.refreshItems();
        sort.refreshRows();
    }

    @Override
    public void triggerAutocomplete() {
        FieldProposals.open(getDisplay().getFocusControl());
    }

    /** The find parsed the way the shell does, on the connection; null once the user is told why it cannot be run. */
    private FindCursor parseFind(String filter) {
        // The query text is set to exactly the statement being parsed, so the user sees what
        // failed.
        String text = shellText(filter);
        queryText.setText(text);
        ShellParseResult parsed = ShellParseResult.parse(text, true);
        StatementInfo statement = parsed.getFindStatementAt(0);
        // A parse error, or no find statement at index 0, stops the run. The reason is the first
        // error's message, or "It is not a find." when there are no errors.
        if (!parsed.getErrors().isEmpty() || statement == null) {
            String reason = parsed.getErrors().isEmpty() ? "It is not a find." : ((SyntaxErrorInfo) parsed.getErrors().get(0)).getMessage();
            ErrorDialogs.showError(getShell(), "Invalid query", "The query cannot be run. " + reason);
            return null;
        }
        try {
            // Resolves the parsed statement into a FindCursor and connects it to this tab's
            // database; an evaluation failure is reported and yields null.
            return ((FindCursor) new OperationAnalyzer().newResolver(statement.getStatement()).create()).connect(connection, databaseName);
        } catch (EvaluationException e) {
            ErrorDialogs.showError(getShell(), "Query failed", e.getMessage(), e);
            return null;
        }
    }

    /** Shows the documents the find finds on the connection. */
    @Override
    public void runQuery(String filter) {
        FindCursor cursor = parseFind(filter);
        if (cursor == null) {
            return;
        }
        // Switches to the Result tab before fetching, even if the fetch then fails.
        resultTabs.setSelection(0);
        try {
            // Caps the fetch at the initial page size from the settings. All documents up to that
            // cap are read into a list and shown together.
            cursor.limit(AppSettings.getInstance().getInitialPageSize());
            List<RootDocument> found = new ArrayList<>();
            while (cursor.hasNext()) {
                found.add(cursor.nextDocument());
            }
            documents.show(found);
        } catch (MongoException e) {
            // When a Mongo error occurs while reading, the documents already shown stay as they
            // were.
            ErrorDialogs.showError(getShell(), "Query failed", e.getMessage(), e);
        }
    }

    /** Shows the query plan of the find in the Explain tab. */
    @Override
    public void explainQuery(String filter) {
        FindCursor cursor = parseFind(filter);
        if (cursor != null) {
            // Index 1 is the Explain tab added in the constructor.
            resultTabs.setSelection(1);
            explainTab.explain(cursor, ExplainMode.QUERY_PLANNER);
        }
    }

    @Override
    public void onClear() {
        // Called by the clear button after the filter group is cleared, so that clearing also
        // empties the sort.
        sort.clear();
        sort.refresh();
    }

    public DatabaseConnection getConnection() {
        return connection;
    }

    /** The collection with the builder's filter and sort. */
    @Override
    public Snapshot getState() {
        // Records the database and collection under their own keys, plus the serialized query and
        // sort under the keys their classes name.
        State state = new State();
        state.put("database", databaseName);
        state.put("collection", collectionName);
        state.put(QueryGroup.getSubordinateStateKey(), query.serialize(state));
        state.put(SortContainer.getSubordinateStateKey(), sort.serialize(state));
        return state;
    }

    /** Snapshot of a collection tab; restoring opens the tab in the "folder" on the "connection" it is given. */
    public static final class State extends Snapshot {

        public State() {
            super();
        }

        public State(Map m) {
            super(m);
        }

        @Override
        public int getKind() {
            return 1;
        }

        @Override
        public String getType() {
            return "CollectionTab";
        }

        @Override
        public Restorable createRestorable(ArgMap args) {
            // The folder and connection come from the restore arguments, while the database and
            // collection come from this snapshot. create also runs the query, as it does for a new
            // tab.
            return create((CTabFolder) args.get("folder"), (DatabaseConnection) args.get("connection"),
                    (String) get("database"), (String) get("collection"));
        }
    }
}
