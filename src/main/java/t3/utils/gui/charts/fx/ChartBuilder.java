/*
 * Configures an FxChart through chained calls. Each method changes the wrapped JavaFX line chart,
 * or a field that FxChart reads later, and returns the same object, so the builder is itself the
 * chart to show. The tooltip formatter and the title with its paused suffix are stored in FxChart
 * rather than applied once.
 */
package t3.utils.gui.charts.fx;

import java.util.function.Function;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.chart.NumberAxis;
import javafx.scene.input.MouseEvent;

/**
 * An {@link FxChart} set up step by step; every step returns the chart itself.
 */
public class ChartBuilder extends FxChart {

    public ChartBuilder animated(boolean animated) {
        chart.setAnimated(animated);
        return this;
    }

    public ChartBuilder tooltipFormatter(TooltipFormatter formatter) {
        // Must be set before FxChart.setData, which calls the formatter for every point.
        tooltipFormatter = formatter;
        return this;
    }

    /** Formats the tick labels of the value axis. */
    public ChartBuilder axisFormatter(Function<Number, String> formatter) {
        // The cast holds because FxChart creates both axes as NumberAxis.
        NumberAxis axis = (NumberAxis) chart.getYAxis();
        axis.setTickLabelFormatter(new NumberAxis.DefaultFormatter(axis) {
            @Override
            public String toString(Number value) {
                return formatter.apply(value);
            }
        });
        return this;
    }

    public ChartBuilder title(String title) {
        // setTitle keeps the text, so a later paused(true) shows it with " (paused)" appended.
        setTitle(title);
        return this;
    }

    public ChartBuilder padding(Insets padding) {
        chart.setPadding(padding);
        return this;
    }

    public ChartBuilder legendVisible(boolean visible) {
        chart.setLegendVisible(visible);
        return this;
    }

    public ChartBuilder paused(boolean paused) {
        setPaused(paused);
        return this;
    }

    public ChartBuilder legendSide(Side side) {
        chart.setLegendSide(side);
        return this;
    }

    /**
     * Applies the same setting to both axes.
     */
    public ChartBuilder autoRanging(boolean autoRanging) {
        chart.getXAxis().setAutoRanging(autoRanging);
        chart.getYAxis().setAutoRanging(autoRanging);
        return this;
    }

    /** Adds a handler of clicks on the chart, beside any the chart's region gets. */
    public ChartBuilder onClick(EventHandler<MouseEvent> handler) {
        chart.addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }
}
