/*
 * Tests the visual query builder of `CollectionTab` on shop.orders, which holds three documents.
 * Before each test a fresh shell, tab folder and tab are built under an active community licence
 * with field proposals on; after each test the shell is disposed and the licence list emptied.
 * Helpers fire SWT events straight at widgets: adding a condition or a group through the group's
 * add row, picking types and operators by text plus a Selection event. The results are checked
 * through the filter summary, the sort string, the ids shown after Run, the explain diagram's
 * tooltips and the saved tab state.
 */
package t3.eldanex.mongodb.querybuilder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.utils.FeatureGate;
import app.utils.document.DocumentContainer;
import app.utils.document.FieldType;
import app.utils.document.RootDocument;
import t3.common.license.CommunityLicense;
import t3.common.license.Edition;
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.common.license.subscription.SubscriptionLicense;
import t3.utils.gui.FontKeys;
import t3.utils.gui.FontRegistry;
import t3.utils.gui.TypedCombo;
import t3.utils.operation.cursor.StandInConnection;
import t3.utils.query.explain.ExplainTab;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;
import t3.utils.state.Restorable;

class CollectionTabTest {

    private static StandInConnection standIn;
    /**
     * Every shell, timer and event loop in the tests runs on this default display.
     */
    private final Display display = Display.getDefault();
    private Shell shell;
    private CTabFolder folder;
    private CollectionTab tab;

    @BeforeAll
    static void startStandIn() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        standIn = new StandInConnection();
        // Document 1 holds an array of objects and document 2 a nested object. These produce the
        // proposals "address.city" and, inside `$elemMatch` on "lines", "sku" and "n".
        standIn.connection.getClient().getDatabase("shop").getCollection("orders").insertMany(List.of(
                Document.parse("{_id: 1, item: 'apple', qty: 9, lines: [{sku: 'x', n: 1}]}"),
                Document.parse("{_id: 2, item: 'pear', qty: 4, address: {city: 'Oslo'}}"),
                Document.parse("{_id: 3, item: 'plum', qty: 7}")));
    }

    @AfterAll
    static void stopStandIn() {
        standIn.close();
    }

    @BeforeEach
    void open() {
        // The licence is set before the tab is built; `builderNeedsTheLicence` removes it to test
        // the blocked path.
        licence(new CommunityLicense(new LicenseStatus(LicenseStatus.Code.ACTIVE)));
        // Set each time because `fieldProposalsFromSamplesFollowTheCogMenu` toggles this global
        // setting.
        AppSettings.getInstance().setFieldProposalsEnabled(true);
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        shell.setSize(1400, 900);
        folder = new CTabFolder(shell, SWT.NONE);
        shell.open();
        tab = CollectionTab.create(folder, standIn.connection, "shop", "orders");
    }

    @AfterEach
    void close() {
        shell.dispose();
        // Passes an empty licence list to the cache, so the next test starts from what `open`
        // sets.
        licence();
    }

    private static void licence(LicenseInfo... licences) {
        LicenseCache.getInstance().update(List.of(licences));
        // Refreshed after the cache update so the gate reads the new licence list.
        FeatureGate.refreshLicense();
    }

    /**
     * Depth-first search for the first control of the given type that also passes the test;
     * returns null if none.
     */
    private static <T extends Control> T find(Control root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void select(Widget widget) {
        // Fires Selection with no event data, so the widget's own state (text, selected index)
        // must be set before calling this.
        widget.notifyListeners(SWT.Selection, null);
    }

    /** a condition added with the "+" of the group, given field, comparison and typed value */
    private static FieldRuleEditor condition(QueryGroup group, String field, ComparisonOp op, FieldType type, String value) {
        // The last member of a group is its add row. A mouse-up on its icon inserts a new rule
        // just before it, which is why the rule is read at size - 2.
        AndOrGroupPanel addRow = (AndOrGroupPanel) group.members.get(group.members.size() - 1);
        addRow.addIcon.notifyListeners(SWT.MouseUp, null);
        FieldRuleEditor rule = (FieldRuleEditor) group.members.get(group.members.size() - 2);
        rule.setFieldName(field);
        rule.setComparison(op);
        // The type is chosen by putting its description into the type combo and firing Selection;
        // the value text is set afterwards.
        rule.valueEditor.typeControl.setText(type.getDescription());
        select(rule.valueEditor.typeControl);
        rule.valueEditor.textField.setText(value);
        return rule;
    }

    private QueryGroup addGroup(QueryGroup parent, LogicalOperator op) {
        // Selecting the and/or link inserts a nested group before the add row; its operator is
        // then set by text plus Selection.
        select(((AndOrGroupPanel) parent.members.get(parent.members.size() - 1)).andOrLink);
        QueryGroup group = (QueryGroup) parent.members.get(parent.members.size() - 2);
        group.logicalCombo.setText(op.toString());
        select(group.logicalCombo);
        return group;
    }

    private List<Object> shownIds() {
        // Reads the ids from the viewer's current input, in display order.
        return ((DocumentContainer) tab.documents.getViewer().getInput()).getDocuments().stream()
                .map(d -> ((RootDocument) d).getIdNode().getValue()).toList();
    }

    @Test
    void buildsTheFilterOfConditionsAndGroups() {
        FieldRuleEditor qty = condition(tab.query, "qty", ComparisonOp.GREATER, FieldType.INT32, "5");
        QueryGroup or = addGroup(tab.query, LogicalOperator.OR);
        condition(or, "item", ComparisonOp.EQUALS, FieldType.STRING, "apple");
        FieldRuleEditor plum = condition(or, "item", ComparisonOp.EQUALS, FieldType.STRING, "plum");
        FieldRuleEditor pear = condition(or, "item", ComparisonOp.NOT_EQUALS, FieldType.STRING, "pear");
        // The top level joins the `qty` condition and the `$or` group side by side; the group
        // lists its three conditions in insertion order.
        assertEquals("{ qty: { $gt: 5 }, $or: [ { item: \"apple\" }, { item: \"plum\" }, { item: { $ne: \"pear\" } } ] }",
                tab.query.getSummary());

        // Excluding pear drops `$ne` from the summary. Dropping plum on the first member (apple)
        // gives plum, apple; dropping the group on `qty` moves `$or` ahead of it.
        pear.setIncluded(false);
        or.refreshState();
        or.setDropAnchor((FilterNode) or.members.get(0));
        or.dropNode(plum);
        tab.query.setDropAnchor(qty);
        tab.query.dropNode(or);
        assertEquals("{ $or: [ { item: \"plum\" }, { item: \"apple\" } ], qty: { $gt: 5 } }", tab.query.getSummary());

        // The first tool of the `qty` rule removes it; a new `qty` condition with the text "x"
        // then appears unquoted in the summary.
        select(find(qty, ToolBar.class, t -> true).getItem(0));
        condition(tab.query, "qty", ComparisonOp.LESS, FieldType.INT32, "x");
        assertEquals("{ $or: [ { item: \"plum\" }, { item: \"apple\" } ], qty: { $lt: x } }", tab.query.getSummary());

        // Clear removes every condition, leaving an empty filter.
        select(find(tab.query, Button.class, b -> b.getText().equals("Clear")));
        assertEquals("{}", tab.query.getSummary());
    }

    @Test
    void fullTextSearchCondition() {
        // With language "fr" and the last flag set, the summary carries `$language: "fr"` and
        // `$diacriticSensitive: true` and no `$caseSensitive`.
        tab.query.setConditionValue(new FieldBindings(null, ComparisonOp.TEXT_SEARCH), "fr", false, true);
        TextSearchEditor search = (TextSearchEditor) ((FieldRuleEditor) tab.query.members.get(0)).valueEditor;
        // Quotes and the backslash come out escaped in the summary: " becomes \" and \ becomes \\.
        search.textField.setText("café \"au lait\" \\");
        assertEquals("{ $text: { $search: \"café \\\"au lait\\\" \\\\\", $language: \"fr\", $diacriticSensitive: true } }",
                tab.query.getSummary());
    }

    @Test
    void sortFieldsInOrder() {
        // An empty sort list shows only a drop placeholder; its add icon puts the first sort
        // editor at index 0.
        DropPlaceholder placeholder = (DropPlaceholder) tab.sort.getRows().get(0);
        placeholder.addIcon.notifyListeners(SWT.MouseUp, null);
        SortFieldEditor item = (SortFieldEditor) tab.sort.getRows().get(0);
        item.fieldCombo.setText("item");
        tab.sort.addSortEntry("address.city", true, false);
        tab.sort.addSortEntry("qty", true, false);
        // Rows are item, address.city, qty; index 1 of the direction combo yields -1.
        SortFieldEditor qty = (SortFieldEditor) tab.sort.getRows().get(2);
        TypedCombo<?> direction = find(qty, TypedCombo.class, c -> true);
        direction.select(1);
        select(direction);
        assertEquals("{ item: 1, \"address.city\": 1, qty: -1 }", tab.sort.toQueryString());

        // Moving qty onto item gives qty, item, address.city. Toggling row 2's include button then
        // leaves address.city out of the string.
        tab.sort.setDropTargetRow(item);
        tab.sort.moveRow(qty);
        select(((SortFieldEditor) tab.sort.getRows().get(2)).includeButton);
        assertEquals("{ qty: -1, item: 1 }", tab.sort.toQueryString());
        // The first tool of the item row removes it, leaving only qty.
        select(find(item, ToolBar.class, t -> true).getItem(0));
        assertEquals("{ qty: -1 }", tab.sort.toQueryString());
    }

    @Test
    void runFindsTheMatchingDocumentsInOrder() {
        assertEquals(List.of(1, 2, 3), shownIds());
        condition(tab.query, "qty", ComparisonOp.GREATER_OR_EQUAL, FieldType.INT32, "7");
        // A false second argument sorts descending: qty >= 7 keeps ids 1 (qty 9) and 3 (qty 7),
        // shown in that order.
        tab.sort.addSortEntry("qty", false, false);
        select(find(tab.query, Button.class, b -> b.getText().equals("Run")));
        assertEquals(List.of(1, 3), shownIds());
    }

    /**
     * Dispatches events until the condition holds or 10 seconds pass; a timeout returns silently
     * and the assertion that follows reports it.
     */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /** Explains the builder's find and gives the steps of the plan diagram in the Explain sub-tab. */
    private List<String> explainSteps() {
        // Explain needs the PRO edition, so a 30-day active subscription replaces the community
        // licence.
        licence(new SubscriptionLicense(Edition.PRO, new LicenseStatus(LicenseStatus.Code.ACTIVE), Instant.now().plus(30, ChronoUnit.DAYS), false));
        // Any "Explain query" shell is closed every 50 ms, and the timer rearms itself until the
        // test shell is disposed.
        display.timerExec(50, new Runnable() {
            public void run() {
                Arrays.stream(display.getShells()).filter(s -> s.getText().equals("Explain query")).forEach(Shell::close);
                if (!shell.isDisposed()) {
                    display.timerExec(50, this);
                }
            }
        });
        select(find(tab.query, Button.class, b -> b.getText().equals("Explain")));
        // The first tab folder inside the tab holds the results, and Explain should now be its
        // selected sub-tab.
        CTabFolder results = find(tab, CTabFolder.class, f -> true);
        assertEquals("Explain", results.getSelection().getText());
        Canvas diagram = find(results.getSelection().getControl(), Canvas.class, c -> true);
        // The diagram has zero width until it is laid out, and the sweep below needs its real
        // width.
        waitFor(() -> diagram.getSize().x > 0);
        List<String> steps = new ArrayList<>();
        // Sweeps the row at y = 15 in 4-pixel steps and takes the first tooltip line at each step.
        // Nulls are dropped and `distinct` keeps the first-seen order, so the steps read left to
        // right.
        for (int x = 0; x < diagram.getSize().x; x += 4) {
            Event move = new Event();
            move.x = x;
            move.y = 15;
            diagram.notifyListeners(SWT.MouseMove, move);
            steps.add(diagram.getToolTipText() == null ? null : diagram.getToolTipText().lines().findFirst().orElse(""));
        }
        return steps.stream().filter(Objects::nonNull).distinct().toList();
    }

    @Test
    void explainShowsThePlanStepsOfTheFind() {
        condition(tab.query, "qty", ComparisonOp.GREATER, FieldType.INT32, "5");
        // With no index on `qty` the plan scans the whole collection and then filters.
        assertEquals(List.of("# Collection scan", "# Filter"), explainSteps());
    }

    @Test
    void explainOfAFieldWithAPlainIndexScansThatIndex() {
        // The font is set before a second tab is built; the last asserts expect this same Font
        // object in the JSON viewer and the read-only text field.
        FontRegistry.setFontData(FontKeys.EDITOR_FONT, new FontData("Monospace", 13, SWT.BOLD));
        tab = CollectionTab.create(folder, standIn.connection, "shop", "orders");
        // MongoDB names this index `qty_1`, which the execution stats below report.
        standIn.connection.getClient().getDatabase("shop").getCollection("orders").createIndex(new Document("qty", 1));
        // The range 4 < qty < 13 takes keys 9 and 7 (4 is excluded), so 2 keys and 2 documents are
        // examined. The item filter then returns only apple, giving 1, 2, 2.
        condition(tab.query, "qty", ComparisonOp.GREATER, FieldType.INT32, "4");
        condition(tab.query, "qty", ComparisonOp.LESS, FieldType.INT32, "13");
        condition(tab.query, "item", ComparisonOp.EQUALS, FieldType.STRING, "apple");
        assertEquals(List.of("# Index scan", "# Fetch document", "# Filter"), explainSteps());
        ToolBar tools = find(find(tab, ExplainTab.class, t -> true), ToolBar.class, t -> true);
        ToolItem viewJson = Arrays.stream(tools.getItems()).filter(i -> i.getText().equals("View JSON")).findFirst().orElseThrow();
        select(Arrays.stream(tools.getItems()).filter(i -> i.getText().equals("Run full explain")).findFirst().orElseThrow());
        // View JSON stays disabled until the full explain has finished.
        waitFor(viewJson::isEnabled);
        select(viewJson);
        Shell json = Arrays.stream(display.getShells()).filter(s -> s.getText().equals("JSON")).findFirst().orElseThrow();
        // `executionStats` is read from the text of the JSON window's first child.
        Document stats = (Document) Document.parse(((StyledText) json.getChildren()[0]).getText()).get("executionStats");
        assertEquals("qty_1", stats.getEmbedded(List.of("executionStages", "inputStage", "indexName"), String.class));
        assertEquals(List.of(1, 2, 2), List.of(stats.getInteger("nReturned"), stats.getInteger("totalKeysExamined"),
                stats.getInteger("totalDocsExamined")));
        Font editor = FontRegistry.getFont(FontKeys.EDITOR_FONT, display);
        assertSame(editor, json.getChildren()[0].getFont(), "the chosen editor font");
        assertSame(editor, find(tab, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) != 0).getFont());
    }

    @Test
    void textSearchFindsTheDocumentsHoldingTheWords() {
        // Text search needs a text index on `item`.
        standIn.connection.getClient().getDatabase("shop").getCollection("orders").createIndex(new Document("item", "text"));
        tab.query.setConditionValue(new FieldBindings(null, ComparisonOp.TEXT_SEARCH), "en", false, false);
        TextSearchEditor search = (TextSearchEditor) ((FieldRuleEditor) tab.query.members.get(0)).valueEditor;
        search.textField.setText("Apple plum");
        select(find(tab.query, Button.class, b -> b.getText().equals("Run")));
        // Matching ignores case at first, so "Apple" and "plum" match ids 1 and 3. With case
        // sensitivity on, "Apple" no longer matches "apple" and only 3 remains.
        assertEquals(List.of(1, 3), shownIds());
        search.setCaseSensitive(true);
        select(find(tab.query, Button.class, b -> b.getText().equals("Run")));
        assertEquals(List.of(3), shownIds());
    }

    @Test
    void fieldProposalsFromSamplesFollowTheCogMenu() {
        FieldRuleEditor rule = condition(tab.query, "", ComparisonOp.EQUALS, FieldType.STRING, "");
        // Proposals list sampled fields in order of first appearance, nested paths included: six
        // names.
        assertArrayEquals(new String[]{"_id", "item", "qty", "lines", "address", "address.city"}, rule.fieldCombo.getItems());
        QueryGroup elemMatch = addGroup(tab.query, LogicalOperator.ELEM_MATCH);
        elemMatch.setArrayText("lines");
        // Inside `$elemMatch` on "lines", the proposals are the fields of the array's elements.
        assertArrayEquals(new String[]{"sku", "n"}, condition(elemMatch, "", ComparisonOp.EQUALS, FieldType.STRING, "").fieldCombo.getItems());

        // The cog item flips the global setting and empties existing combos; a second press
        // restores all six names.
        select(tab.query.proposalsItem);
        assertFalse(AppSettings.getInstance().isFieldProposalsEnabled());
        assertEquals(0, rule.fieldCombo.getItemCount());
        select(tab.query.proposalsItem);
        assertTrue(AppSettings.getInstance().isFieldProposalsEnabled());
        assertEquals(6, rule.fieldCombo.getItemCount());
    }

    @Test
    void restoresTheBuilderWithTheTab() {
        condition(tab.query, "qty", ComparisonOp.LESS_OR_EQUAL, FieldType.DOUBLE, "8.5");
        QueryGroup nor = addGroup(tab.query, LogicalOperator.NOR);
        condition(nor, "item", ComparisonOp.EQUALS, FieldType.REGEX, "^p");
        QueryGroup elemMatch = addGroup(tab.query, LogicalOperator.ELEM_MATCH);
        elemMatch.setArrayText("lines");
        condition(elemMatch, "n", ComparisonOp.GREATER, FieldType.INT64, "0");
        tab.sort.addSortEntry("item", false, false);
        String filter = tab.query.getSummary();
        // The double, the regex and the 64-bit type show as 8.5, /^p/ and NumberLong(0).
        assertEquals("{ qty: { $lte: 8.5 }, $nor: [ { item: /^p/ } ], lines: { $elemMatch: {n: { $gt: NumberLong(0) } } } }", filter);

        Map<String, Object> saved = tab.getState().toMap();
        // The tab is rebuilt from its saved map, with the folder and connection supplied by name.
        CollectionTab restored = Restorable.restore(CollectionTab.class, saved, new ArgMap("folder", folder, "connection", standIn.connection));
        assertEquals(filter, restored.query.getSummary());
        assertEquals("{ item: -1 }", restored.sort.toQueryString());
        assertEquals(LogicalOperator.NOR.toString(), ((QueryGroup) restored.query.members.get(1)).logicalCombo.getText());
        // Saving the restored tab gives the same map, so the state round-trips.
        assertEquals(saved, restored.getState().toMap());
    }

    @Test
    void builderNeedsTheLicence() {
        licence();
        // The notice dialog runs its own event loop, and this timer closes it from inside that
        // loop after 100 ms.
        display.timerExec(100, () -> Arrays.stream(display.getShells())
                .filter(s -> s.getText().equals("Visual Query Builder not available")).forEach(Shell::close));
        // Without a licence, setting a condition adds nothing to the builder.
        tab.query.setConditionValue(new FieldBindings(null, ComparisonOp.EQUALS), "", false, false);
        assertTrue(tab.query.isEmpty());
        licence(new CommunityLicense(new LicenseStatus(LicenseStatus.Code.ACTIVE)));
        // Once the licence is back, adding a condition works again.
        tab.query.addEmptyCondition();
        assertFalse(tab.query.isEmpty());
    }
}
