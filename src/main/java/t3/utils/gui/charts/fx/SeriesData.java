package t3.utils.gui.charts.fx;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of one chart line and the name its legend shows.
 */
public final class SeriesData {

    final List<Point> points;
    String name;

    private SeriesData(List<Point> points) {
        this.points = points;
    }

    /** Copies the points, so the list may change afterwards. */
    public static SeriesData of(List<Point> points) {
        return new SeriesData(new ArrayList<>(points));
    }

    public SeriesData withName(String name) {
        this.name = name;
        return this;
    }

    /** A point of a line: x key, y number and a tag the caller keeps with it. */
    public static final class Point {

        private final double key;
        private final Number number;
        private final Object tag;

        public Point(double key, Number number, Object tag) {
            this.key = key;
            this.number = number;
            this.tag = tag;
        }

        public double getKey() {
            return key;
        }

        public Number getNumber() {
            return number;
        }

        public Object getTag() {
            return tag;
        }
    }
}
