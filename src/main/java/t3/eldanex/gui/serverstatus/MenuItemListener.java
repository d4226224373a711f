package t3.eldanex.gui.serverstatus;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/** Shows or hides a chart line as its item in the chart's menu is checked. */
final class MenuItemListener extends SelectionAdapter {

    private final ServerStatusChartsTab tab;
    private final ChartSeries series;
    private final MenuItem item;

    MenuItemListener(ServerStatusChartsTab tab, ChartSeries series, MenuItem item) {
        this.tab = tab;
        this.series = series;
        this.item = item;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        series.visible = item.getSelection();
        tab.buildCharts();
    }
}
