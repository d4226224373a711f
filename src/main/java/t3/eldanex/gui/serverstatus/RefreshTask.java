package t3.eldanex.gui.serverstatus;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.bson.Document;
import org.eclipse.swt.widgets.Display;

/**
 * A tick of the server status timer: unless the tab is paused or still waiting for the last answer,
 * asks the server for serverStatus in the background and hands the answer to the charts.
 */
final class RefreshTask extends TimerTask {

    private final ServerStatusChartsTab tab;
    private final Display display;
    /** System.nanoTime() of the last poll */
    private final AtomicLong lastPoll;
    private final long periodNanos;

    RefreshTask(ServerStatusChartsTab tab, AtomicLong lastPoll, int period, TimeUnit unit) {
        this.tab = tab;
        this.display = tab.getDisplay();
        this.lastPoll = lastPoll;
        this.periodNanos = unit.toNanos(period);
    }

    @Override
    public void run() {
        if (tab.paused.get() || tab.refreshing || tab.executor.isShutdown()) {
            return;
        }
        tab.refreshing = true;
        tab.executor.execute(this::poll);
    }

    private void poll() {
        try {
            Document status = tab.getConnection().getClient().getDatabase("admin")
                    .runCommand(new Document("serverStatus", 1));
            long now = System.nanoTime();
            // after a pause or a stalled answer the counters' change spans several periods, so the charts start over
            boolean gap = now - lastPoll.getAndSet(now) > 2 * periodNanos;
            display.asyncExec(() -> {
                if (tab.isDisposed()) {
                    return;
                }
                if (gap) {
                    tab.resetCharts();
                }
                tab.applyDocument(status);
            });
        } catch (RuntimeException e) {
            if (!tab.isDisposed()) {
                tab.handleError(e);
            }
        } finally {
            tab.refreshing = false;
        }
    }
}
