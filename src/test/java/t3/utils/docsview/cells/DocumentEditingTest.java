/*
 * Exercises cell editing in the document view against an in-memory MongoDB server started once for
 * the class. Each test reloads two people documents and shows them in a table where embedded
 * fields get their own columns. Cells are edited by sending synthetic double-clicks. The tests
 * check the licence requirement, typed writes to both the collection and the in-memory container,
 * rejected text, key traversal, validation messages, the static editor cache and field renaming.
 * Settings and licences are reset after each test.
 */
package t3.utils.docsview.cells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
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
import t3.common.license.LicenseInfo;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.utils.docsview.DocumentView;
import t3.utils.settings.AppSettings;

class DocumentEditingTest {

    private static MongoServer server;
    private static MongoClient client;
    private MongoCollection<Document> people;
    private DocumentContainer container;
    private Shell shell;
    private DocumentView view;

    @BeforeAll
    static void startServer() {
        // bind() returns the address the server listens on, and its port builds the client URI.
        server = new MongoServer(new MemoryBackend());
        InetSocketAddress address = server.bind();
        client = MongoClients.create("mongodb://localhost:" + address.getPort());
    }

    @AfterAll
    static void stopServer() {
        client.close();
        server.shutdown();
    }

    @BeforeEach
    void showPeople() {
        people = client.getDatabase("test").getCollection("people");
        // Dropping first leaves exactly the two documents inserted next.
        people.drop();
        // Ann's n is a 64-bit long through $numberLong, so an edit to it must stay a Long.
        people.insertMany(List.of(Document.parse("{_id: 1, name: 'Ann', n: {$numberLong: '5'}, tags: ['a']}"),
                Document.parse("{_id: 2, name: 'Bob', address: {city: 'Oslo'}}")));
        // Makes address.city its own column; reset in close().
        AppSettings.getInstance().setShowAllEmbeddedFields(true);
        shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        shell.setSize(1200, 400);
        container = DocumentContainer.of("people");
        view = new DocumentView(shell, people, container, false);
        // An empty filter loads every document into the view.
        view.find(new Document());
        shell.open();
        // Laying out gives the table's cells real bounds before edit() computes click positions.
        shell.layout(true, true);
    }

    @AfterEach
    void close() {
        shell.dispose();
        licence();
        AppSettings.getInstance().setShowAllEmbeddedFields(false);
    }

    private static void licence(LicenseInfo... licences) {
        LicenseCache.getInstance().update(List.of(licences));
        FeatureGate.refreshLicense();
    }

    private Table table() {
        // The table is the first child of the view control's second child.
        return (Table) ((Composite) ((Composite) view.getControl()).getChildren()[1]).getChildren()[0];
    }

    /** double-clicks the cell and returns the text of the editor that opens, or null */
    private Text edit(int row, String column) {
        Table table = table();
        // Column index found by header text; an unknown header throws.
        int index = Arrays.asList(table.getColumns()).indexOf(Arrays.stream(table.getColumns())
                .filter(c -> c.getText().equals(column)).findFirst().orElseThrow());
        Rectangle bounds = table.getItem(row).getBounds(index);
        Event click = new Event();
        // Clicks 2 px inside the cell's top-left corner as a left-button double click.
        click.x = bounds.x + 2;
        click.y = bounds.y + 2;
        click.button = 1;
        click.count = 2;
        table.notifyListeners(SWT.MouseDoubleClick, click);
        // An open editor shows up as a visible Composite child of the table holding a Text; null
        // means no editor opened.
        return Arrays.stream(table.getChildren()).filter(c -> c.isVisible() && c instanceof Composite)
                .map(c -> (Text) ((Composite) c).getChildren()[0]).findFirst().orElse(null);
    }

    private static void type(Text text, String value) {
        text.setText(value);
        // Losing focus is what applies the typed text.
        text.notifyListeners(SWT.FocusOut, new Event());
    }

    @Test
    void showsTableAndTree() {
        assertEquals(List.of("_id", "name", "n", "tags", "address.city"),
                Arrays.stream(table().getColumns()).map(c -> c.getText()).toList());
        // Row 1 is Bob; string values are shown in quotes.
        assertEquals("\"Oslo\"", table().getItem(1).getText(4));
        // The tree has one top-level item per document.
        assertEquals(2, view.getViewer().getTree().getItemCount());
    }

    @Test
    void editsOnlyWithLicenceAndWritesValidValues() throws Exception {
        // With no licence a double click opens no editor.
        assertNull(edit(0, "name"));
        licence(new CommunityLicense(new LicenseStatus(LicenseStatus.Code.ACTIVE)));

        type(edit(0, "n"), "7");
        // Typing 7 keeps the stored type, so the field reads back as 7L rather than an Integer.
        assertEquals(7L, people.find(new Document("_id", 1)).first().get("n"));
        type(edit(0, "address.city"), "\"Rome\"");
        assertEquals("Rome", people.find(new Document("_id", 1)).first().get("address", Document.class).get("city"));
        // The edit reaches the in-memory container as well as the collection.
        assertEquals("Rome", container.first().valueAt("address.city"));
        type(edit(1, "name"), "Bob without quotes");
        // Unquoted text is rejected for a string field and Bob's stored name stays unchanged.
        assertEquals("Bob", people.find(new Document("_id", 2)).first().get("name"));

        Text name = edit(1, "name");
        Event tab = new Event();
        tab.detail = SWT.TRAVERSE_TAB_NEXT;
        tab.doit = true;
        name.notifyListeners(SWT.Traverse, tab);
        Event escape = new Event();
        escape.detail = SWT.TRAVERSE_ESCAPE;
        escape.doit = true;
        name.notifyListeners(SWT.Traverse, escape);
        // The editor leaves doit set for TAB so traversal goes ahead, and clears it for ESC.
        assertTrue(tab.doit && !escape.doit, "plain TAB traverses, ESC stays in the editor");

        // An INT32 editor rejects "4.2" and reports the message in the common "Value ... is not a
        // valid ..." form.
        CellEditor editor = CellEditorFactory.createEditor(FieldType.INT32, shell);
        editor.setValue(5);
        ((Text) ((Composite) editor.getControl()).getChildren()[0]).setText("4.2");
        assertFalse(editor.isValueValid());
        assertEquals("Value 4.2 is not a valid Integer", editor.getErrorMessage());

        // editorCache is a private static map keyed by Table, read by reflection. Disposing the
        // shell must remove this table's entry.
        Field cache = CellEditingSupport.class.getDeclaredField("editorCache");
        cache.setAccessible(true);
        Map<?, ?> editors = (Map<?, ?>) cache.get(null);
        Table table = table();
        assertTrue(editors.containsKey(table));
        shell.dispose();
        assertFalse(editors.containsKey(table));
    }

    @Test
    void renamesFieldsButNotIdsOrArrayItems() {
        DocumentEditingSupport renaming = new DocumentEditingSupport(view);
        RootDocument ann = container.first();
        assertFalse(renaming.canEdit(ann.getChild("name")));
        licence(new CommunityLicense(new LicenseStatus(LicenseStatus.Code.ACTIVE)));
        assertTrue(renaming.canEdit(ann.getChild("name")));
        // The _id node and array items such as tags.0 cannot be renamed, even with a licence.
        assertFalse(renaming.canEdit(ann.getIdNode()));
        assertFalse(renaming.canEdit(ann.resolveDotted("tags.0")));
        // A view built with the flag set to true refuses renaming even for a plain field.
        assertFalse(new DocumentEditingSupport(new DocumentView(shell, people, container, true)).canEdit(ann.getChild("name")));

        // Renaming moves the value to the new name in both the stored document and the container.
        renaming.setValue(ann.getChild("name"), "fullName");
        assertEquals("Ann", people.find(new Document("_id", 1)).first().get("fullName"));
        assertEquals("Ann", ann.valueAt("fullName"));
    }
}
