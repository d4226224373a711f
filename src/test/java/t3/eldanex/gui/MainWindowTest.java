/*
 * Drives the main SWT window on the default display: opening it, showing the no-licence dialog,
 * saving and restoring its open tabs across a close and reopen, and leaving the program when no
 * licence remains. Dialogs raised by the window are handled by a display timer or by
 * SqlTestHosts.whenOpen callbacks registered before the call that raises them, so they can be
 * answered and closed while that call is still running. Licence state goes through LicenseCache
 * and FeatureGate.refreshLicense, and the tab restore test empties the cache again in a finally
 * block.
 */
package t3.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import app.utils.FeatureGate;
import app.utils.connman.ConnectionManager;
import app.utils.connman.DatabaseConnection;
import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import t3.common.license.CommunityLicense;
import t3.common.license.LicenseStatus;
import t3.common.license.cache.LicenseCache;
import t3.eldanex.gui.activation.ActivationWizard;
import t3.eldanex.gui.serverstatus.ServerStatusChartsTab;
import t3.eldanex.mongodb.querybuilder.CollectionTab;
import t3.eldanex.mongodb.querybuilder.ComparisonOp;
import t3.eldanex.mongodb.querybuilder.FieldBindings;
import t3.eldanex.mongodb.querybuilder.QueryGroup;
import t3.eldanex.mongodb.querybuilder.SortContainer;
import t3.sqlnosql.SqlTestHosts;
import t3.utils.operation.cursor.StandInConnection;
import t3.utils.settings.AppSettings;
import t3.utils.state.Snapshot;

class MainWindowTest {

    @Test
    void opensWithToolbarAndTabFolder() {
        Display display = Display.getDefault();
        MainWindow window = new MainWindow(display);
        window.getShell().open();
        // Building the window makes it the instance MainWindow.getInstance returns.
        assertSame(window, MainWindow.getInstance());
        assertSame(window.getShell(), window.getToolBar().getShell());
        assertSame(window.getShell(), window.getTabFolder().getShell());
        assertFalse(window.getTabFolder().isDisposed());
        window.getShell().dispose();
    }

    @Test
    void aLicenceLostWhileOpenShowsTheNoLicenseDialog() {
        Display display = Display.getDefault();
        MainWindow window = new MainWindow(display);
        window.getShell().open();
        String[] shown = new String[1];
        // The timer runs while updateLicenseInfo still has the dialog open; it records the title
        // of each shell other than the main one and closes it, so the call can return.
        display.timerExec(500, () -> {
            for (Shell shell : display.getShells()) {
                if (shell != window.getShell()) {
                    shown[0] = shell.getText();
                    shell.close();
                }
            }
        });
        // Nothing in this test adds a licence, so the update is expected to raise the dialog whose
        // title is checked next.
        window.updateLicenseInfo();
        assertEquals("No active license", shown[0]);
        window.getShell().dispose();
    }

    /**
     * Depth-first search that checks the root itself first; a control that is not a Composite has
     * no children, so the empty array ends that branch, and null means no control of the type was
     * found.
     */
    private static <T extends Control> T find(Control root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (Control child : root instanceof Composite composite ? composite.getChildren() : new Control[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> shownDocuments(CollectionTab tab) {
        // One text for each top-level item of the first Tree in the tab, taken as the list of
        // shown documents.
        return Arrays.stream(find(tab, Tree.class).getItems()).map(TreeItem::getText).toList();
    }

    @Test
    void reopensTheTabsOpenAtTheLastClose() throws Exception {
        // user.home is moved to a new temporary folder, so what the program saves there during
        // this test starts from nothing.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // An active community licence is cached and the gate reread before any window is built.
        LicenseCache.getInstance().update(List.of(new CommunityLicense(new LicenseStatus(LicenseStatus.Code.ACTIVE))));
        FeatureGate.refreshLicense();
        try (StandInConnection standIn = new StandInConnection()) {
            standIn.connection.getClient().getDatabase("shop").getCollection("orders").insertMany(List.of(
                    new Document("_id", 1).append("qty", 9), new Document("_id", 2).append("qty", 4),
                    new Document("_id", 3).append("qty", 7)));
            ConnectionManager manager = ConnectionManager.getInstance();
            DatabaseConnection record = manager.findRecord(manager.getEntries().get(0).getId());
            // the saved record points at the stand-in
            record.setHosts(standIn.connection.getHosts());
            DatabaseConnection live = record.createRuntimeConnection();
            MainWindow window = new MainWindow(Display.getDefault());
            window.getShell().open();
            CTabFolder folder = window.getTabFolder();
            CollectionTab tab = CollectionTab.create(folder, live, "shop", "orders");
            QueryGroup query = find(tab, QueryGroup.class);
            DocumentNode qty = new DocumentNode("qty", FieldType.INT32, 7);
            // The condition qty >= 7 keeps documents 1 (qty 9) and 3 (qty 7) and drops 2 (qty 4),
            // which is why two shown documents are expected.
            query.addConditionSpec(new FieldBindings(qty, ComparisonOp.GREATER_OR_EQUAL), false);
            // A sort on qty fixes the shown order, which must come back the same after the
            // restore.
            find(tab, SortContainer.class).addSortEntry("qty", true, false);
            tab.runQuery(query.getSummary());
            // State and shown rows are taken before the close, to compare with the restored tab.
            Map<String, Object> state = tab.getState().toMap();
            List<String> shown = shownDocuments(tab);
            // The server status tab is created under 1000 ms and charts 0, 3 and 7; after the
            // close these settings are overwritten with 5000 ms and no charts, so values matching
            // the first ones after the restore must come from what was kept with the closed
            // window's tabs.
            AppSettings.getInstance().setServerStatusChartSettings(1000, List.of(0, 3, 7));
            new CTabItem(folder, SWT.CLOSE).setControl(ServerStatusChartsTab.create(folder, live));
            window.getShell().close();
            AppSettings.getInstance().setServerStatusChartSettings(5000, List.of());

            MainWindow reopened = new MainWindow(Display.getDefault());
            reopened.getShell().open();
            reopened.restoreTabs();
            CTabItem[] items = reopened.getTabFolder().getItems();
            // Tabs come back in their old order: the collection tab first, the server status tab
            // second.
            CollectionTab restored = (CollectionTab) items[0].getControl();
            assertEquals(state, restored.getState().toMap());
            assertEquals(2, shown.size());
            assertEquals(shown, shownDocuments(restored));
            Snapshot status = ((ServerStatusChartsTab) items[1].getControl()).createSnapshot();
            assertEquals(1000, status.get("timePeriod"));
            // A 1000 ms period is shown as "1 sec".
            assertEquals("1 sec", status.get("updateFrequency"));
            assertEquals(Set.of(0, 3, 7), status.get("selectedCharts"));
            reopened.getShell().dispose();
        } finally {
            // Runs even when an assertion fails, so later tests see an empty licence cache.
            LicenseCache.getInstance().update(List.of());
            FeatureGate.refreshLicense();
        }
    }

    @Test
    void logOutAndReactivateOpensTheWizardAndLeavesWithoutALicence() {
        MainWindow window = new MainWindow(Display.getDefault());
        window.getShell().open();
        // Handlers are matched by dialog title and registered before updateLicenseInfo: the
        // no-licence dialog gets its "Log out" link selected, the wizard that follows is closed at
        // once, and the question about leaving activation is answered OK.
        SqlTestHosts.whenOpen("No active license", dialog -> SqlTestHosts.all(dialog)
                .filter(c -> c instanceof Link link && link.getText().contains("Log out"))
                .findFirst().orElseThrow().notifyListeners(SWT.Selection, new Event()));
        boolean[] wizardShown = {false};
        // The title comes from a new ActivationWizard, so the handler matches whatever title the
        // wizard uses.
        SqlTestHosts.whenOpen(new ActivationWizard().getWindowTitle(), wizard -> {
            wizardShown[0] = true;
            wizard.close();
        });
        SqlTestHosts.whenOpen("Leave product activation", confirm -> SqlTestHosts.press(confirm, "OK"));
        window.updateLicenseInfo();
        assertTrue(wizardShown[0]);
        assertTrue(window.getShell().isDisposed(), "no licence after the wizard: the program leaves");
    }
}
