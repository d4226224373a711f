/*
 * Tests query explain on test.items, an in-process MongoDB collection shared by all tests, which
 * holds nine documents: _id and b run from 1 to 9, and a is _id modulo 3. Before each test a Pro
 * subscription license is installed and FeatureGate refreshed; after each test it is cleared and
 * every open shell disposed. steps runs an explain directly through QueryRunner and lists the
 * parsed stages. The ExplainTab tests place the tab in a CTabFolder, start explains, pump the SWT
 * event loop with waitFor until a button changes state, and read results through the toolbar and
 * the JSON window. The last test also renders a ready-made explain document as a text plan.
 */
package t3.utils.query.explain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.utils.FeatureGate;
import app.utils.connman.DatabaseConnection;
import de.bwaldvogel.mongo.MongoServer;
import mongo.StandInBackend;
import t3.common.license.Edition;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.common.license.subscription.SubscriptionLicense;
import t3.utils.connman.model.HostEntry;
import t3.utils.docsview.QueryRunner;
import t3.utils.gui.dialogs.style.Severity;
import t3.utils.operation.cursor.ArgumentValue;
import t3.utils.operation.cursor.FindCursor;
import t3.utils.operation.cursor.OperationBuilder;
import t3.utils.query.ExplainMode;
import t3.utils.query.ExplainResult;
import t3.utils.query.ExplainContext;
import t3.utils.query.QueryStage;
import t3.utils.query.StageStep;

class ExplainTest {

    private static MongoServer server;
    private static DatabaseConnection connection;
    private Shell shell;
    private CTabFolder folder;

    @BeforeAll
    static void startStandIn() {
        server = new MongoServer(new StandInBackend());
        DatabaseConnection record = new DatabaseConnection();
        record.setHosts(List.of(new HostEntry("localhost", server.bind().getPort())));
        connection = record.createRuntimeConnection();
        var items = connection.getClient().getDatabase("test").getCollection("items");
        items.insertMany(IntStream.rangeClosed(1, 9).mapToObj(i -> new Document("_id", i).append("a", i % 3).append("b", i)).toList());
    }

    @AfterAll
    static void stopStandIn() {
        connection.close();
        server.shutdownNow();
    }

    @BeforeEach
    void open() {
        // An active Pro license that expires in 30 days; refreshLicense makes FeatureGate see it.
        LicenseCache.getInstance().update(List.of(new SubscriptionLicense(Edition.PRO,
                new LicenseStatus(LicenseStatus.Code.ACTIVE), Instant.now().plus(30, ChronoUnit.DAYS), false)));
        FeatureGate.refreshLicense();
        shell = new Shell(Display.getDefault());
        folder = new CTabFolder(shell, SWT.NONE);
        shell.setSize(900, 600);
        folder.setSize(900, 600);
    }

    @AfterEach
    void close() {
        // Disposes the test shell along with any dialogs or JSON windows left open.
        Arrays.stream(Display.getDefault().getShells()).forEach(Shell::dispose);
        LicenseCache.getInstance().update(List.of());
        FeatureGate.refreshLicense();
    }

    private static FindCursor find(String filter) {
        OperationBuilder builder = new OperationBuilder();
        // Argument 0 is the find call, with the parsed filter as its only parameter.
        builder.addArgument(0, new ArgumentValue("find", new Object[] {Document.parse(filter)}));
        return FindCursor.create("test", "items", builder, Set.of()).connect(connection, "test");
    }

    private static List<String> steps(String filter) throws Exception {
        CompletableFuture<ExplainResult> explained = new CompletableFuture<>();
        // Runnable::run runs each handed task on the calling thread; the callback completes the
        // future with the result, and get below waits for it.
        new QueryRunner().explain(find(filter), ExplainMode.EXECUTION_STATS, Runnable::run, (result, error) -> explained.complete(result));
        List<String> steps = new ArrayList<>();
        for (Object step : QueryStage.parse(new ExplainContext(), explained.get().getDocument()).getStages()) {
            // Each stage's help text must begin with a # heading.
            assertTrue(((StageStep) step).getHelp().startsWith("# "));
            steps.add(((StageStep) step).getTitle() + "=" + ((StageStep) step).getCount());
        }
        return steps;
    }

    /**
     * A plain tab is added before the explain tab, so passing false leaves the explain tab hidden
     * behind it.
     */
    private ExplainTab tab(TabKind kind, boolean selected) {
        CTabItem other = new CTabItem(folder, SWT.NONE);
        other.setControl(new Composite(folder, SWT.NONE));
        ExplainTab tab = new ExplainTab(folder, kind);
        CTabItem item = new CTabItem(folder, SWT.NONE);
        item.setControl(tab);
        folder.setSelection(selected ? item : other);
        shell.open();
        return tab;
    }

    /**
     * Pumps events until the condition holds or 10 seconds pass. When no events are queued, a 20
     * ms timer is set so sleep wakes up and the condition is checked again. The final assert fails
     * the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!Display.getDefault().readAndDispatch()) {
                Display.getDefault().timerExec(20, () -> { });
                Display.getDefault().sleep();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ToolItem button(ExplainTab tab, String text) {
        // The toolbar is the first child of the tab's first composite; orElseThrow fails when no
        // item has the given text.
        ToolBar toolBar = (ToolBar) ((Composite) tab.getChildren()[0]).getChildren()[0];
        return Arrays.stream(toolBar.getItems()).filter(item -> item.getText().equals(text)).findFirst().orElseThrow();
    }

    private static Document viewJson(ExplainTab tab) {
        button(tab, "View JSON").notifyListeners(SWT.Selection, new Event());
        // Clicking View JSON opens a shell titled JSON whose first child holds the explain
        // document as text.
        Shell json = Arrays.stream(Display.getDefault().getShells()).filter(s -> s.getText().equals("JSON")).findFirst().orElseThrow();
        return Document.parse(((StyledText) json.getChildren()[0]).getText());
    }

    @Test
    void findIsExplainedAsIndexOrCollectionScanWithCounts() throws Exception {
        // {_id: {$in: [2, 4, 7]}} gives an index scan counted 4 and 3 fetched documents; b > 6
        // scans all 9 and keeps 7, 8 and 9.
        assertEquals(List.of("Index scan=4", "Fetch document=3"), steps("{_id: {$in: [2, 4, 7]}}"));
        assertEquals(List.of("Collection scan=9", "Filter=3"), steps("{b: {$gt: 6}}"));
    }

    @Test
    void plannerExplainWarnsAndFullExplainAddsStatistics() {
        ExplainTab tab = tab(TabKind.COLLECTION_TAB_BASE, true);
        List<String> warnings = new ArrayList<>();
        // Polls every 50 ms for the Explain query shell that the planner-only explain opens,
        // records and closes it, and stops once one has been seen.
        Display.getDefault().timerExec(50, new Runnable() {
            public void run() {
                Arrays.stream(Display.getDefault().getShells()).filter(s -> s.getText().equals("Explain query")).forEach(s -> {
                    warnings.add(s.getText());
                    s.close();
                });
                Display.getDefault().timerExec(50, warnings.isEmpty() ? this : () -> { });
            }
        });
        tab.explain(find("{a: 2}"), ExplainMode.QUERY_PLANNER);
        waitFor(() -> !warnings.isEmpty() && button(tab, "Run full explain").isEnabled());
        button(tab, "Run full explain").notifyListeners(SWT.Selection, new Event());
        // View JSON is disabled while the full explain runs and is enabled again when the result
        // arrives.
        assertFalse(button(tab, "View JSON").isEnabled());
        waitFor(() -> button(tab, "View JSON").isEnabled());
        // a: 2 matches _id 2, 5 and 8, so nReturned is 3; a single warning means the full explain
        // opened none.
        assertEquals(3, viewJson(tab).getEmbedded(List.of("executionStats", "nReturned"), Number.class).intValue());
        assertEquals(1, warnings.size());
    }

    @Test
    void viewJsonShowsTheExplainDocument() {
        // The explain tab is not selected here, yet the explain still finishes.
        ExplainTab tab = tab(TabKind.COLLECTION_TAB_BASE, false);
        tab.explain(find("{b: 4}"), ExplainMode.QUERY_PLANNER);
        waitFor(() -> button(tab, "View JSON").isEnabled());
        Document json = viewJson(tab);
        assertEquals("test.items", json.getEmbedded(List.of("queryPlanner", "namespace"), String.class));
        assertEquals("COLLSCAN", json.getEmbedded(List.of("queryPlanner", "winningPlan", "stage"), String.class));
        // A planner-only explain carries no executionStats; no index was made on b, so the winning
        // plan is COLLSCAN.
        assertFalse(json.containsKey("executionStats"));
    }

    @Test
    void readyMadeResultAndTextPlan() {
        Document explain = Document.parse("{queryPlanner: {namespace: 'shop.orders'}, executionStats: {executionStages: {stage: 'FETCH',"
                + " filter: {qty: {$gt: 5}}, nReturned: 2, executionTimeMillisEstimate: 1, docsExamined: 3, inputStage: {stage: 'IXSCAN',"
                + " indexName: 'item_1', keyPattern: {item: 1}, nReturned: 3, works: 4, keysExamined: 3}}}}");
        ExplainTab tab = tab(TabKind.QUERY_PROFILER, true);
        tab.showExplainResult(new ExplainResult(explain));
        tab.showInfo("Slow query", Severity.WARNING.getBackgroundColor());
        // The info label is the second child of the tab's first composite.
        Label info = (Label) ((Composite) tab.getChildren()[0]).getChildren()[1];
        assertEquals("Slow query", info.getText());
        // The profiler's tab has no toolbar, and an explain on it still runs to its end.
        tab.explain(find("{a: 2}"), ExplainMode.EXECUTION_STATS);
        // The third child shows while the explain runs and hides when it ends.
        assertTrue(tab.getChildren()[2].getVisible());
        waitFor(() -> !tab.getChildren()[2].getVisible());

        // Stages print in execution order: the IXSCAN input first, then the FETCH, then a Filter
        // step for the FETCH's filter. The header takes Returned 2 and 1 ms from the top stage, 3
        // keys from the index scan and 3 documents from the fetch; the trailing empty string adds
        // the final newline.
        String text = PlanController.toText(PlanElement.forPlan("shop.orders", QueryStage.parse(new ExplainContext(), explain)));
        assertEquals(String.join("\n", "shop.orders", "  Returned: 2", "  Time: 1 ms", "  Keys examined: 3", "  Documents examined: 3",
                "  1. Index scan", "       item_1", "       4 work units", "       Key pattern: {\"item\": 1}",
                "  2. Fetch document", "       shop.orders", "       3 documents examined", "       Filter: {\"qty\": {\"$gt\": 5}}",
                "       Loads whole documents", "  3. Filter", "       Count: 2", "       Returned: 2", ""), text);
    }
}
