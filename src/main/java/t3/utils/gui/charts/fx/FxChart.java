package t3.utils.gui.charts.fx;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Region;

/**
 * A JavaFX line chart over a number axis, drawn from {@link SeriesData}. Each point's node carries
 * its tooltip text as accessible help.
 */
public class FxChart {

    final LineChart<Number, Number> chart = new LineChart<>(new NumberAxis(), new NumberAxis());
    TooltipFormatter tooltipFormatter;
    private String title;
    private boolean paused;

    public Region getRegion() {
        return chart;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        showTitle();
    }

    void setTitle(String title) {
        this.title = title;
        showTitle();
    }

    private void showTitle() {
        chart.setTitle(paused ? title + " (paused)" : title);
    }

    /** Replaces the lines with the given ones. */
    public void setData(List<SeriesData> data) {
        List<XYChart.Series<Number, Number>> lines = new ArrayList<>();
        for (SeriesData series : data) {
            XYChart.Series<Number, Number> line = new XYChart.Series<>();
            line.setName(series.name);
            for (SeriesData.Point point : series.points) {
                line.getData().add(new XYChart.Data<>(point.getKey(), point.getNumber(), point));
            }
            lines.add(line);
        }
        chart.getData().setAll(lines);
        // the point nodes exist once their lines are in the chart
        String xLabel = chart.getXAxis().getLabel();
        String yLabel = chart.getYAxis().getLabel();
        for (XYChart.Series<Number, Number> line : lines) {
            for (XYChart.Data<Number, Number> item : line.getData()) {
                item.getNode().setAccessibleHelp(
                        tooltipFormatter.format((SeriesData.Point) item.getExtraValue(), xLabel, yLabel));
            }
        }
    }

    /** Text for the tooltip of a point. */
    public interface TooltipFormatter {
        String format(SeriesData.Point point, String xAxisLabel, String yAxisLabel);
    }
}
