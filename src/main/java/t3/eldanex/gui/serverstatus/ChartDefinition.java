package t3.eldanex.gui.serverstatus;

import java.text.NumberFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.bson.Document;

import t3.utils.gui.charts.fx.SeriesData;

/**
 * One chart of the server status tab: its lines, how values are shown, and the points taken so far.
 * Points lie one update period apart, counted in seconds from the start instant.
 */
final class ChartDefinition {

    private static final Function<Number, String> PLAIN = value -> NumberFormat.getNumberInstance(Locale.ENGLISH).format(value);

    final int id;
    final String title;
    final String description;
    final List<ChartSeries> series;
    final Function<Number, String> valueFormatter;
    final Function<Number, String> axisFormatter;
    Instant startInstant;
    private long intervalSeconds;
    private int samples;

    ChartDefinition(int id, String title, String description, List<ChartSeries> series) {
        this(id, title, description, series, PLAIN, PLAIN);
    }

    ChartDefinition(int id, String title, String description, List<ChartSeries> series,
            Function<Number, String> valueFormatter, Function<Number, String> axisFormatter) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.series = series;
        this.valueFormatter = valueFormatter;
        this.axisFormatter = axisFormatter;
    }

    void setInterval(int period, TimeUnit unit) {
        intervalSeconds = unit.toSeconds(period);
    }

    /** Drops all points and counts time from now. */
    void reset() {
        startInstant = Instant.now();
        samples = 0;
        for (ChartSeries line : series) {
            line.history.clear();
            line.previous = null;
        }
    }

    /** Adds the figures of a serverStatus answer; a change needs a previous figure, a missing figure adds nothing. */
    void addSample(Document status) {
        double x = samples++ * intervalSeconds;
        for (ChartSeries line : series) {
            Number value = status.getEmbedded(Arrays.asList(line.key.split("\\.")), Number.class);
            if (value == null) {
                continue;
            }
            if (!line.change) {
                line.history.add(new SeriesData.Point(x, value, line));
                continue;
            }
            if (line.previous != null) {
                line.history.add(new SeriesData.Point(x, value.longValue() - line.previous.longValue(), line));
            }
            line.previous = value;
        }
    }
}
