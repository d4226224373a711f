package t3.eldanex.gui.serverstatus;

import java.util.ArrayList;
import java.util.List;

import t3.utils.gui.charts.fx.SeriesData;

/**
 * One line of a chart: the serverStatus figure under a dotted key, drawn as it is or as its change
 * since the previous sample.
 */
final class ChartSeries {

    final String name;
    final String key;
    final boolean change;
    boolean visible = true;
    final List<SeriesData.Point> history = new ArrayList<>();
    /** the figure at the previous sample, which the next change is counted from */
    Number previous;

    ChartSeries(String name, String key, boolean change) {
        this.name = name;
        this.key = key;
        this.change = change;
    }
}
