package app.belvenor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Sorts;

import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.utils.document.SyncType;
import t3.belvenor.ui.model.ComparisonItem;
import t3.belvenor.ui.model.ComparisonResult;
import t3.belvenor.ui.model.DocumentItem;
import t3.comparison.CompareMode;
import t3.comparison.ComparisonConfigData;
import t3.comparison.FieldList;
import t3.comparison.FieldOccurrence;
import t3.comparison.FieldPair;
import t3.comparison.FieldSpec;
import t3.utils.operation.cursor.StandInConnection;
import t3.utils.widgets.progress.ProgressHandler;

class CompareAndSyncTest {

    private static StandInConnection standIn;
    private static CollectionComparisonService service;
    private static FieldPair source;
    private static FieldPair target;

    @BeforeAll
    static void startStandIn() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        standIn = new StandInConnection();
        service = new CollectionComparisonService(List.of(standIn.connection));
        // The last argument is the collection name: fill reads it back through getFieldName, so
        // this pair addresses shop.source and the next one shop.target.
        source = new FieldPair(UUID.randomUUID(), standIn.connection.getConnectionId(), "shop", "source");
        target = new FieldPair(UUID.randomUUID(), standIn.connection.getConnectionId(), "shop", "target");
    }

    @AfterAll
    static void stopStandIn() {
        standIn.close();
    }

    /**
     * Drops the collection before inserting, so documents from an earlier test never survive. Each
     * string is parsed as extended JSON, so {$numberLong: '1'} becomes a Long rather than an
     * Integer.
     */
    private static MongoCollection<Document> fill(FieldPair side, String... documents) {
        MongoCollection<Document> collection = standIn.connection.getClient().getDatabase("shop").getCollection(side.getFieldName());
        collection.drop();
        for (String document : documents) {
            collection.insertOne(Document.parse(document));
        }
        return collection;
    }

    /**
     * The constructor is positional. In the settings round-trip test below, 2 sits in the slot
     * read back by getBatchSize and 1e-6 in the one read back by getFloatComparisonTolerance. The
     * three flags choose, in order: numbers of different types compare equal, the float tolerance
     * applies, and null counts as a missing field.
     */
    private static ComparisonConfigData settings(boolean numbersEqual, boolean tolerance, boolean nullAsMissing) {
        return new ComparisonConfigData(source, target, true, null, CompareMode.ALL_FIELDS, null, null, 2, numbersEqual,
                tolerance, 1e-6, nullAsMissing);
    }

    private static ComparisonItem compare(ComparisonConfigData config) throws Exception {
        return compare(config, false, null, null);
    }

    /**
     * The comparison runs asynchronously and reports only through the progress handler. finished
     * completes the future with the run's error, or null on success, so the assertion both waits
     * for the run and fails on any error. If finished is never called, get throws a
     * TimeoutException after 10 seconds. showResult is left empty because the result is read from
     * service.getResult() instead.
     */
    private static ComparisonItem compare(ComparisonConfigData config, boolean scheduled, String name, Instant firstRun)
            throws Exception {
        CompletableFuture<Throwable> finished = new CompletableFuture<>();
        service.startScheduledComparison(List.of(source), List.of(target), new ComparisonPanel() {
            @Override
            public ComparisonConfigData getConfig() {
                return config;
            }

            @Override
            public void showResult(ComparisonResult result) {
            }
        }, new ProgressHandler() {
            @Override
            public void progress(int done, int total) {
            }

            @Override
            public void finished(Throwable error) {
                finished.complete(error);
            }
        }, scheduled, name, firstRun);
        assertNull(finished.get(10, TimeUnit.SECONDS));
        return service.getResult().getItems().get(0);
    }

    /**
     * Picks the child row whose node name equals the field. If no such row exists, orElseThrow
     * throws NoSuchElementException, so a missing field fails the test instead of giving null.
     */
    private static SyncType type(DocumentItem document, String field) {
        return document.getChildren().stream().filter(row -> row.getNode().getName().equals(field)).findFirst()
                .orElseThrow().getNode().getSyncType();
    }

    /**
     * Source ids 1, 2, 3 against target ids 1, 2, 4 give one document of each kind. The source
     * side also lists a hidden row for target-only id 4, and the target side a hidden row for
     * source-only id 3. In document 2, field a differs (1 vs 2), s exists only in the source, t
     * only in the target, and nested c is equal. Field rows get the side-specific types, while
     * count(DIFFERING) counts only document 2.
     */
    @Test
    void documentsAndFieldsGetTheirSyncTypes() throws Exception {
        fill(source, "{_id: 1, a: 1}", "{_id: 2, a: 1, s: 'x', c: {d: 1}}", "{_id: 3, a: 1}");
        fill(target, "{_id: 1, a: 1}", "{_id: 2, a: 2, t: true, c: {d: 1}}", "{_id: 4, a: 1}");
        ComparisonItem item = compare(settings(false, false, true));

        List<SyncType> types = item.getSourceDocuments().stream().map(row -> row.getNode().getSyncType()).toList();
        assertEquals(List.of(SyncType.IDENTICAL, SyncType.DIFFERING, SyncType.SOURCE_ONLY, SyncType.TARGET_ONLY), types);
        assertTrue(item.getSourceDocuments().get(3).getNode().isHidden());
        assertTrue(item.getTargetDocuments().get(2).getNode().isHidden());
        // The placeholder row for document 3 on the target side still lists field a, typed
        // SOURCE_ONLY.
        assertEquals(SyncType.SOURCE_ONLY, type(item.getTargetDocuments().get(2), "a"));

        DocumentItem sourceDocument = item.getSourceDocuments().get(1);
        DocumentItem targetDocument = item.getTargetDocuments().get(1);
        assertEquals(SyncType.DIFFERING_SOURCE_SIDE, type(sourceDocument, "a"));
        assertEquals(SyncType.DIFFERING_TARGET_SIDE, type(targetDocument, "a"));
        assertEquals(SyncType.SOURCE_ONLY_SOURCE_SIDE, type(sourceDocument, "s"));
        assertEquals(SyncType.SOURCE_ONLY_TARGET_SIDE, type(targetDocument, "s"));
        assertEquals(SyncType.TARGET_ONLY_SOURCE_SIDE, type(sourceDocument, "t"));
        assertEquals(SyncType.TARGET_ONLY_TARGET_SIDE, type(targetDocument, "t"));
        assertEquals(SyncType.IDENTICAL, type(sourceDocument, "c"));
        assertEquals(1, item.count(SyncType.DIFFERING));
    }

    /**
     * With every option off, three things differ. x differs by 1e-7 with no tolerance, i differs
     * as Integer 1 vs Long 1, and n:null is a field the target lacks. With all options on, 1e-7 is
     * under the 1e-6 tolerance, Integer and Long 1 compare equal, and null matches absence, so the
     * whole document becomes IDENTICAL.
     */
    @Test
    void toleranceNumbersAndNullsFollowTheSettings() throws Exception {
        fill(source, "{_id: 1, x: 1.0000001, i: 1, n: null}");
        fill(target, "{_id: 1, x: 1.0, i: {$numberLong: '1'}}");
        DocumentItem strict = compare(settings(false, false, false)).getSourceDocuments().get(0);
        assertEquals(SyncType.DIFFERING_SOURCE_SIDE, type(strict, "x"));
        assertEquals(SyncType.DIFFERING_SOURCE_SIDE, type(strict, "i"));
        assertEquals(SyncType.SOURCE_ONLY_SOURCE_SIDE, type(strict, "n"));

        DocumentItem lenient = compare(settings(true, true, true)).getSourceDocuments().get(0);
        assertEquals(SyncType.IDENTICAL, lenient.getNode().getSyncType());

        // Even with lenient settings, 1.0 vs 1.01 differs by 0.01, far above the 1e-6 tolerance,
        // so x must still differ.
        fill(target, "{_id: 1, x: 1.01, i: 1, n: null}");
        assertEquals(SyncType.DIFFERING_SOURCE_SIDE, type(compare(settings(true, true, true)).getSourceDocuments().get(0), "x"));
    }

    /**
     * The run is scheduled 300 ms ahead. Because compare blocks until the run finishes, the clock
     * must have reached firstRun by then, and the result must carry the given name.
     */
    @Test
    void aScheduledComparisonRunsAtItsTimeUnderItsName() throws Exception {
        fill(source, "{_id: 1}");
        fill(target, "{_id: 1}");
        Instant firstRun = Instant.now().plusMillis(300);
        ComparisonItem item = compare(settings(false, false, true), true, "nightly", firstRun);
        assertFalse(Instant.now().isBefore(firstRun));
        assertEquals("nightly", service.getResult().getName());
        assertEquals(1, item.count(SyncType.IDENTICAL));
    }

    /**
     * Builds a configuration unlike the defaults used above: other match and ignore lists,
     * ALL_EXCEPT_IGNORED, batch 50, tolerance 1e-3, null not treated as missing. It must survive
     * toMap/fromMapWithIds, copy, and XStream XML unchanged. The map round trip is given fresh
     * random ids and must still compare equal.
     */
    @Test
    void settingsComeBackFromMapsAndXml() {
        FieldList ignored = new FieldList();
        ignored.addField(new FieldSpec("updated", FieldOccurrence.ANY_OCCURRENCE));
        FieldList match = new FieldList();
        match.addField(new FieldSpec("sku", FieldOccurrence.N_A));
        ComparisonConfigData config = new ComparisonConfigData(source, target, false, match, CompareMode.ALL_EXCEPT_IGNORED,
                null, ignored, 50, true, true, 1e-3, false);

        Map map = config.toMap();
        ComparisonConfigData read = ComparisonConfigData.fromMapWithIds(map, UUID.randomUUID(), UUID.randomUUID());
        assertEquals(config, read);
        assertEquals(50, read.getBatchSize());
        assertEquals(1e-3, read.getFloatComparisonTolerance());
        assertFalse(read.isTreatNullAsMissing());
        assertEquals(config, config.copy());

        String xml = ComparisonController.createXStream().toXML(config);
        // The XML must hold the batch size under the element name dX. The assertion message prints
        // the whole XML if it does not.
        assertTrue(xml.contains("<dX>50</dX>"), xml);
        ComparisonConfigData fromXml = (ComparisonConfigData) ComparisonController.createXStream().fromXML(xml);
        assertEquals(config, fromXml);
    }

    /**
     * Syncing all source-side rows must do four things: replace document 2 (array, nested values
     * and the target-only fields c.x and y all change), insert document 3, remove target-only
     * document 4, and leave document 1. Both collections are read sorted by _id so that list
     * equality does not depend on storage order. A fresh comparison must then find all three
     * documents IDENTICAL.
     */
    @Test
    void syncMakesTheTargetEqual() throws Exception {
        MongoCollection<Document> sourceDocuments = fill(source, "{_id: 1, a: 1}", "{_id: 2, a: [1, 2, 3], c: {d: 1, e: 2}}",
                "{_id: 3, a: 1}");
        MongoCollection<Document> targetDocuments = fill(target, "{_id: 1, a: 1}", "{_id: 2, a: [1, 5], c: {d: 2, x: 1}, y: 0}",
                "{_id: 4, a: 1}");
        ComparisonItem item = compare(settings(false, false, true));
        service.sync(item, item.getSourceDocuments());

        assertEquals(sourceDocuments.find().sort(Sorts.ascending("_id")).into(new ArrayList<>()),
                targetDocuments.find().sort(Sorts.ascending("_id")).into(new ArrayList<>()));
        assertEquals(3, compare(settings(false, false, true)).count(SyncType.IDENTICAL));
    }

    /**
     * initColours runs before the view is built, so the SyncType colour fields exist when rows are
     * painted. Controls are found by walking the widget tree. Both combos are set by exact display
     * text; if that text were absent, indexOf would return -1, which SWT's select ignores. The
     * Start button is clicked by sending a Selection event directly.
     */
    @Test
    void startComparesAndColoursTheResults() throws Exception {
        fill(source, "{_id: 1, a: 1}", "{_id: 2, a: 1}");
        fill(target, "{_id: 1, a: 2}");
        Display display = Display.getDefault();
        SyncType.initColours();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        SyncView view = new SyncView(shell, List.of(standIn.connection), List.of(standIn.connection));
        shell.setSize(1000, 700);
        shell.open();
        List<Control> controls = new ArrayList<>();
        collect(view, controls);
        List<Combo> combos = controls.stream().filter(c -> c instanceof Combo).map(c -> (Combo) c).toList();
        combos.get(0).select(combos.get(0).indexOf("source (shop @ )"));
        combos.get(1).select(combos.get(1).indexOf("target (shop @ )"));
        Button start = (Button) controls.stream().filter(c -> c instanceof Button b && b.getText().equals("Start")).findFirst().orElseThrow();

        // notifyListeners runs the listeners synchronously, so the button is already disabled on
        // return. The loop then pumps SWT events until the comparison re-enables it, failing once
        // 10 seconds have passed.
        start.notifyListeners(SWT.Selection, new Event());
        assertFalse(start.isEnabled());
        long end = System.currentTimeMillis() + 10000;
        while (!start.isEnabled()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
            assertTrue(System.currentTimeMillis() < end);
        }
        ComparisonItem item = view.comparisonModel.getResult().getItems().get(0);
        assertEquals("1", view.table.getItem(0).getText(5));
        // Row colours are checked only after pumping events, because they are applied while the
        // table paints.
        dispatch(display);
        assertEquals(SyncType.differingColour, view.table.getItem(0).getBackground());
        assertEquals(view.highlightColour, view.table.getItem(0).getForeground());
        List<Tree> trees = controls.stream().filter(c -> c instanceof Tree).map(c -> (Tree) c).toList();
        // Sends an Expand event for the first item of the left tree, then expects the matching
        // item in the right tree to be expanded as well.
        Event expand = new Event();
        expand.item = trees.get(0).getItem(0);
        trees.get(0).notifyListeners(SWT.Expand, expand);
        assertTrue(trees.get(1).getItem(0).getExpanded());
        // Clearing the highlight and redrawing must return the row's foreground to the system list
        // colour.
        item.setHighlighted(false);
        view.table.redraw();
        dispatch(display);
        assertEquals(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND), view.table.getItem(0).getForeground());

        // Opens the options dialog without blocking, so its labels can be counted while it is
        // open: there must be six, and the first must use the differing colour as its background.
        SyncOptionsDialog legend = new SyncOptionsDialog(shell);
        legend.setBlockOnOpen(false);
        legend.open();
        List<Control> labels = new ArrayList<>();
        collect(legend.getShell(), labels);
        assertEquals(6, labels.stream().filter(c -> c instanceof Label).count());
        assertEquals(SyncType.differingColour, labels.stream().filter(c -> c instanceof Label).findFirst().orElseThrow().getBackground());
        shell.dispose();
    }

    /**
     * Drains the event queue 50 times with 10 ms pauses, about half a second in all. This gives
     * paint events queued after a redraw time to arrive and run.
     */
    private static void dispatch(Display display) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            while (display.readAndDispatch()) {
                // paints the rows
            }
            Thread.sleep(10);
        }
    }

    /**
     * Adds the control itself first, then walks its children depth first. The list is therefore in
     * pre-order, which the tests rely on when they take the first and second combo or tree.
     */
    private static void collect(Control control, List<Control> controls) {
        controls.add(control);
        if (control instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                collect(child, controls);
            }
        }
    }
}
