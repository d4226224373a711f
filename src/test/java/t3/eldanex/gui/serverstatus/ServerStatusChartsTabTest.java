/*
 * Runs the server status charts tab against an in-process MongoServer bound to a local port,
 * polling it for real and waiting on the SWT event loop until samples arrive. Before each test the
 * chart settings are reset to 1000 ms with no saved selection, and a new 1200 by 900 shell is
 * opened, then disposed after the test. Samples are read straight from a chart's series history by
 * chart id and series name, and buttons are found by their text, so the tests check polling, pause
 * and resume, and saving and restoring the chart selection.
 */
package t3.eldanex.gui.serverstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bwaldvogel.mongo.MongoServer;

import java.nio.file.Files;
import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.bson.Document;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.utils.connman.DatabaseConnection;
import mongo.StandInBackend;
import t3.utils.connman.model.HostEntry;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;

class ServerStatusChartsTabTest {

    private static MongoServer server;
    private static DatabaseConnection connection;
    private final Display display = Display.getDefault();
    private Shell shell;

    @BeforeAll
    static void startStandIn() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        server = new MongoServer(new StandInBackend());
        // The record's only host is the port the server bound, and a runtime connection is made
        // from it.
        DatabaseConnection record = new DatabaseConnection();
        record.setName("stand-in");
        record.setHosts(List.of(new HostEntry("localhost", server.bind().getPort())));
        connection = record.createRuntimeConnection();
    }

    @AfterAll
    static void stopStandIn() {
        connection.close();
        server.shutdownNow();
    }

    @BeforeEach
    void openShell() {
        AppSettings.getInstance().setServerStatusChartSettings(1000, List.of());
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        shell.setSize(1200, 900);
        shell.open();
    }

    @AfterEach
    void closeShell() {
        shell.dispose();
    }

    private ServerStatusChartsTab open() {
        return ServerStatusChartsTab.create(shell, connection);
    }

    /**
     * Pumps events until the condition holds or the time is up and returns the last result; with a
     * condition that is always false it simply runs the event loop for the given milliseconds.
     */
    private boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
        return condition.getAsBoolean();
    }

    private static List<Number> values(ServerStatusChartsTab tab, int chartId, String seriesName) {
        return tab.charts.get(chartId).series.stream().filter(s -> s.name.equals(seriesName)).findFirst().orElseThrow()
                .history.stream().map(point -> point.getNumber()).toList();
    }

    /**
     * Depth-first search for the first button with exactly this text, or null.
     */
    private static Button button(Control control, String text) {
        if (control instanceof Button button && button.getText().equals(text)) {
            return button;
        }
        if (control instanceof org.eclipse.swt.widgets.Composite composite) {
            for (Control child : composite.getChildren()) {
                Button found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void twoPollsGiveRisingCounters() {
        ServerStatusChartsTab tab = open();
        // The first request sample is awaited before inserting, so the three inserts fall after
        // it.
        assertTrue(waitUntil(() -> values(tab, 7, "Number of requests").size() == 1, 10000));
        connection.getClient().getDatabase("shop").getCollection("orders")
                .insertMany(List.of(new Document("n", 1), new Document("n", 2), new Document("n", 3)));
        // the change of the insert counter shows in the sample after the inserts
        assertTrue(waitUntil(() -> values(tab, 0, "Insert").stream().mapToLong(Number::longValue).sum() == 3, 5000));
        // The request count rises between the first and the last sample.
        List<Number> requests = values(tab, 7, "Number of requests");
        assertTrue(requests.get(requests.size() - 1).longValue() > requests.get(0).longValue());
    }

    @Test
    void pauseStopsPollingAndResumeStartsOver() {
        ServerStatusChartsTab tab = open();
        assertTrue(waitUntil(() -> values(tab, 7, "Number of requests").size() >= 1, 10000));
        button(tab, "Pause Charts").notifyListeners(SWT.Selection, null);
        // answers already on their way still arrive
        waitUntil(() -> false, 1500);
        // The count after 1.5 seconds is the baseline; 2.5 seconds more without a new sample shows
        // polling has stopped.
        int taken = values(tab, 7, "Number of requests").size();
        waitUntil(() -> false, 2500);
        assertEquals(taken, values(tab, 7, "Number of requests").size());

        // Taken before resuming, so a chart that starts over afterwards has a later start instant.
        Instant resumed = Instant.now();
        button(tab, "Resume Charts").notifyListeners(SWT.Selection, null);
        // the first answer after the pause spans several periods, so the charts start over from it
        assertTrue(waitUntil(() -> tab.charts.get(7).startInstant.isAfter(resumed)
                && values(tab, 7, "Number of requests").size() == 1, 5000));
    }

    @Test
    void chartSelectionIsSavedAndRestored() {
        ServerStatusChartsTab tab = open();
        ChartSelectorDialog dialog = new ChartSelectorDialog(tab, shell);
        dialog.setBlockOnOpen(false);
        dialog.open();
        for (ChartDefinition chart : tab.charts) {
            // Only charts 1 and 8 are ticked in the dialog.
            button(dialog.getShell(), chart.title).setSelection(chart.id == 1 || chart.id == 8);
        }
        button(dialog.getShell(), IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, null);
        // OK saves the selection as [1, 8] and leaves the 1000 ms interval as it was.
        assertEquals(List.of(1, 8), AppSettings.getInstance().getServerStatusCharts());
        assertEquals(1000, AppSettings.getInstance().getServerStatusInterval());

        // Saved id 42 matches no chart and is dropped on opening, and the reopened tab reports a
        // 5000 ms period, not the saved 3000.
        AppSettings.getInstance().setServerStatusChartSettings(3000, List.of(1, 8, 42));
        ServerStatusChartsTab reopened = open();
        assertEquals(Set.of(1, 8), reopened.selectedChartIds);
        assertEquals(5000, reopened.captureState().get("timePeriod"));

        // A hidden series and a paused tab are state that the restore has to carry over.
        reopened.charts.get(8).series.get(0).visible = false;
        button(reopened, "Pause Charts").notifyListeners(SWT.Selection, null);
        ServerStatusState state = reopened.captureState();
        // createRestorable builds a new tab in the given parent, taken as the shell's last child.
        state.createRestorable(new ArgMap("parent", shell));
        ServerStatusChartsTab restored = (ServerStatusChartsTab) shell.getChildren()[shell.getChildren().length - 1];
        assertEquals(Set.of(1, 8), restored.selectedChartIds);
        assertTrue(restored.paused.get());
        // Only the hidden series stays hidden; the next one in the same chart is still visible.
        assertFalse(restored.charts.get(8).series.get(0).visible);
        assertTrue(restored.charts.get(8).series.get(1).visible);
        assertEquals(5000, restored.captureState().get("timePeriod"));
    }
}
