/*
 * Displays live server-status charts for one database connection in an SWT tab that hosts a JavaFX
 * scene. A daemon Timer started by restartTimer runs a RefreshTask at the chosen update period.
 * Samples handed to applyDocument are added to each ChartDefinition, and updateChartData then
 * pushes the latest points of every visible series into the matching FxChart on the display
 * thread. buildCharts recreates the whole scene from selectedChartIds, and arrangeCharts places
 * the chart regions on a six-column grid. The chart selection, interval, pause flag and per-series
 * visibility are kept in AppSettings or in a ServerStatusState snapshot and restored in the order
 * the state constructor calls them.
 */
package t3.eldanex.gui.serverstatus;

import static java.time.temporal.ChronoUnit.SECONDS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.mongodb.MongoException;
import com.mongodb.MongoTimeoutException;

import java.net.ConnectException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.bson.Document;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.eldanex.gui.CollectionSelector;
import t3.eldanex.gui.ItemKind;
import app.utils.FieldMap;
import app.utils.LiteralUtils;
import app.utils.Platform;
import app.utils.connman.DatabaseConnection;
import t3.utils.gui.ColorCache;
import t3.utils.gui.charts.fx.ChartBuilder;
import t3.utils.gui.charts.fx.FxChart;
import t3.utils.gui.charts.fx.SeriesData;
import t3.utils.gui.charts.fx.embed.swt.FxSceneComposite;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.settings.AppSettings;
import t3.utils.state.ArgMap;
import t3.utils.state.Snapshot;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

public final class ServerStatusChartsTab extends t3.utils.widgets.tabs.ConnectionTab {

  /**
   * Labels for the update frequency combo, in ascending order; each must also be a key of
   * intervalMillis, otherwise choosing it only rebuilds the charts.
   */
  private static final String[] intervalLabels = {"1 sec", "2 sec", "5 sec", "10 sec", "30 sec",
      "1 min", "2 min", "5 min", "10 min"};
  /**
   * Period in milliseconds for each combo label. Guava's ImmutableMap iterates in insertion order,
   * so loadSettings walks these from shortest to longest when it rounds a stored period up.
   */
  private static final Map<String, Integer> intervalMillis = ImmutableMap.<String, Integer>builder()
      .put("1 sec", 1000)
      .put("2 sec", 2000)
      .put("5 sec", 5000)
      .put("10 sec", 10000)
      .put("30 sec", 30000)
      .put("1 min", 60000)
      .put("2 min", 120000)
      .put("5 min", 300000)
      .put("10 min", 600000)
      .build();

  /**
   * Set after the first MongoException is reported to the usage tracker, so logError reports at
   * most one per tab.
   */
  private boolean chartErrorLogged = false;

  boolean refreshing = false;

  /**
   * One context menu shared by all charts; its items are disposed and recreated on each chart
   * click, so it always lists the series of the chart clicked last.
   */
  private final Menu contextMenu;

  private CollectionSelector collectionSelector;

  /**
   * Shut down with shutdownNow when the tab is disposed, and with shutdown when the server reports
   * an authorization error.
   */
  final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Daemon timer, so it does not keep the JVM alive; restartTimer replaces it because a cancelled
   * Timer cannot schedule new tasks.
   */
  private Timer timer = new Timer(true);
  /**
   * Ids run 0 to 8 in list order, so the range checks against charts.size() in loadSettings and
   * restoreState accept exactly the defined ids.
   */
  final List<ChartDefinition> charts;
  /**
   * Viewers from the latest buildCharts call, keyed by chart id; updateChartData and
   * updatePauseState reach the charts only through this map.
   */
  private final Map<Integer, FxChart> chartsById = new HashMap<>();
  /**
   * Starts with every id and is then replaced from settings or from saved state.
   */
  Set<Integer> selectedChartIds = new LinkedHashSet<>();
  private final FxSceneComposite chartsComposite;
  private Button pauseButton;
  private Composite controlsComposite;
  /**
   * Read when each chart viewer is built and when the pause state is applied or saved;
   * restoreState sets it from the snapshot.
   */
  final AtomicBoolean paused = new AtomicBoolean(false);
  private int timePeriod;
  private Combo frequencyCombo;
  /**
   * Keys of errors whose dialog is queued or open; a repeat of the same kind is dropped until that
   * dialog's showError call returns.
   */
  private Set<String> activeErrors = new HashSet<>();
  /**
   * Matched against the exception message text, not against its type.
   */
  private static final String unauthorizedKey = "Unauthorized";
  private static final String connectExceptionKey = "ConnectException";
  private static final String mongoTimeoutKey = "MongoTimeoutException";
  private static final String tabTypeName = "ServerStatusChartsTab";

  /**
   * Builds the tab and then calls initializeLayout, which the private constructor does not call
   * itself; the state-restoring constructor calls it as well.
   */
  public static ServerStatusChartsTab create(
    Composite parent,
    DatabaseConnection connection
  ) {
    var tab = new ServerStatusChartsTab(parent, connection);
    tab.initializeLayout();
    return tab;
  }

  private ServerStatusChartsTab(
    Composite parent,
    DatabaseConnection connection
  ) {
    super(parent, SWT.NONE, connection);
    contextMenu = new Menu(getShell());
    setLayout(GridLayoutBuilder.compact().margins(0, 0).build());
    setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
    // Created before chartsComposite, so the controls come first in this composite's layout order.
    createControls(this);

    chartsComposite = new FxSceneComposite(this, SWT.NONE);
    chartsComposite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
    // One server field can feed two charts, for example network.numRequests in charts 4 and 7,
    // which differ in the third ChartSeries argument and in their descriptions. The two traffic
    // charts also pass LiteralUtils size formatters; buildCharts reads a chart's formatters for
    // its tooltip text and axis labels.
    charts =
        Lists.newArrayList(
            new ChartDefinition(
                0,
                "Operation Counts",
                "The number of database operations by type during the update period.",
                Lists.newArrayList(
                    new ChartSeries("Query", "opcounters.query", true),
                    new ChartSeries("Getmore", "opcounters.getmore", true),
                    new ChartSeries("Insert", "opcounters.insert", true),
                    new ChartSeries("Update", "opcounters.update", true),
                    new ChartSeries("Delete", "opcounters.delete", true))),
            new ChartDefinition(
                1,
                "Active Clients",
                "The number of the active client connections performing read and "
                    + "write operations.",
                Lists.newArrayList(
                    new ChartSeries("Readers", "globalLock.activeClients.readers", false),
                    new ChartSeries("Writers", "globalLock.activeClients.writers", false))),
            new ChartDefinition(
                2,
                "Current Queue",
                "The number of operations that are currently queued and waiting for the read "
                    + "or write lock.",
                Lists.newArrayList(
                    new ChartSeries("Readers", "globalLock.currentQueue.readers", false),
                    new ChartSeries("Writers", "globalLock.currentQueue.writers", false))),
            new ChartDefinition(
                3,
                "Current Connections",
                "The number of incoming connections from clients to the database server.",
                Lists.newArrayList(
                    new ChartSeries("In use", "connections.current", false),
                    new ChartSeries("Available", "connections.available", false),
                    new ChartSeries("Created", "connections.totalCreated", true))),
            new ChartDefinition(
                4,
                "Current Network Requests",
                "The number of distinct requests that the server has received during the update "
                    + "period.",
                Lists.newArrayList(
                    new ChartSeries("Number of requests", "network.numRequests", true))),
            new ChartDefinition(
                5,
                "Current Network Traffic",
                "The number of bytes that reflects the amount of network traffic "
                    + "received by and sent from this database during the update period.",
                Lists.newArrayList(
                    new ChartSeries("Bytes in", "network.bytesIn", true),
                    new ChartSeries("Bytes out", "network.bytesOut", true)),
                LiteralUtils::formatSize,
                LiteralUtils::formatSizeCompact),
            new ChartDefinition(
                6,
                "Total Connections Created",
                "Count of all incoming connections created to the server. This number includes "
                    + "connections that have since closed.",
                Lists.newArrayList(
                    new ChartSeries("Total created", "connections.totalCreated", false))),
            new ChartDefinition(
                7,
                "Total Network Requests",
                "The total number of distinct requests that the server has received.",
                Lists.newArrayList(
                    new ChartSeries("Number of requests", "network.numRequests", false))),
            new ChartDefinition(
                8,
                "Total Network Traffic",
                "The total number of bytes that reflects the amount of network traffic received "
                    + "by and sent from this database.",
                Lists.newArrayList(
                    new ChartSeries("Bytes in", "network.bytesIn", false),
                    new ChartSeries("Bytes out", "network.bytesOut", false)),
                LiteralUtils::formatSize,
                LiteralUtils::formatSizeCompact));
    // Every chart is shown until loadSettings or restoreState narrows the selection.
    selectedChartIds.addAll(
        charts.stream().map(chart -> chart.id).collect(Collectors.toList()));
    // Stops sampling when the tab goes away: the timer is cancelled and the executor's running
    // task is interrupted by shutdownNow.
    addDisposeListener(
        e -> {
          if (timer != null) {
            timer.cancel();
          }
          executor.shutdownNow();
        });
    // The state-restoring constructor passes a null connection, so it handles settings and the
    // first timer start itself; with a connection the timer starts at once with the stored period.
    if (connection != null) {
      loadSettings();
      restartTimer(timePeriod, MILLISECONDS);
    }
  }

  /**
   * Restores a tab from a snapshot. restoreState runs after the delegated constructor because
   * updatePauseState needs the pause button. restoreFields sets series visibility before the
   * connection callback restarts the timer and rebuilds the charts. On this path the timer starts
   * only when restoreConnection invokes that callback.
   */
  ServerStatusChartsTab(ServerStatusState state, ArgMap args) {
    this((Composite) args.get("parent"), null);
    initializeLayout();
    restoreState(state);
    restoreViewState(state);
    restoreFields(state);
    restoreConnection(
        state,
        connection -> {
          collectionSelector.updateConnection(connection);
          restartTimer(timePeriod, MILLISECONDS);
        });
  }

  /**
   * Ids outside 0..8 are dropped, and an empty result falls back to all charts. A stored interval
   * of 0 becomes 2000 ms. Any other value is rounded up to the first listed period at least that
   * long: 3000 becomes 5000 and the combo shows "5 sec". A value above 600000 matches no entry and
   * is kept as stored.
   */
  private void loadSettings() {
    selectedChartIds.clear();
    selectedChartIds.addAll(
        AppSettings.getInstance().getServerStatusCharts().stream()
            .filter(id -> id >= 0 && id < charts.size())
            .collect(Collectors.toSet()));
    if (selectedChartIds.isEmpty()) {
      selectedChartIds.addAll(IntStream.range(0, charts.size()).boxed().collect(Collectors.toList()));
    }
    timePeriod = AppSettings.getInstance().getServerStatusInterval();
    if (timePeriod == 0) {
      timePeriod = 2000;
    }
    for (Map.Entry<String, Integer> e : intervalMillis.entrySet()) {
      if (e.getValue() >= timePeriod) {
        timePeriod = e.getValue();
        frequencyCombo.setText(e.getKey());
        break;
      }
    }
  }

  /**
   * Persists the current period and chart selection and writes the settings store at once; the
   * frequency listener calls it after a change on a live connection.
   */
  final void saveSettings() {
    AppSettings.getInstance().setServerStatusChartSettings(timePeriod, selectedChartIds);
    AppSettings.getInstance().save();
  }

  /**
   * Builds the toolbar row: the collection selector and a right-aligned six-column strip. The
   * strip holds, one per column, the pause button, a spacer, the frequency label, the combo,
   * another spacer and the chart selection link.
   */
  private void createControls(Composite parent) {
    controlsComposite = new Composite(parent, SWT.NONE);
    controlsComposite.setLayout(GridLayoutBuilder.empty().columns(2).spacing(0, -1).margins(0, 0).build());
    controlsComposite.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());

    this.collectionSelector = CollectionSelector.create(controlsComposite, getConnection(), getDatabaseName(),
        getCollectionName(), ItemKind.COLLECTION, Optional.empty());

    // The selector only gets a connection here when one exists; the restoring constructor supplies
    // it later in its restoreConnection callback.
    if (getConnection() != null) {
      collectionSelector.updateConnection(getConnection());
    }

    Composite bottom = new Composite(controlsComposite, SWT.NONE);
    bottom.setLayout(GridLayoutBuilder.empty().columns(6).margins(2, 0).spacing(5, 0).build());
    bottom.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.RIGHT, SWT.CENTER).grab(true, false).build());
    pauseButton = new Button(bottom, SWT.NONE);
    pauseButton.setText("Pause Charts");
    pauseButton.addSelectionListener(new PauseButtonListener(this));

    // Empty labels with an 8-pixel width hint act as spacers between the control groups.
    new Label(bottom, SWT.NONE).setLayoutData(LayoutDataBuilder.fillDefaults().hint(8, SWT.DEFAULT).build());
    Label label = new Label(bottom, SWT.NONE);
    label.setLayoutData(LayoutDataBuilder.fillDefaults().indent(0, Platform.isMac() ? 6 : 5).build());
    label.setText("Update frequency:");
    frequencyCombo = (Combo) WidgetFactory.COMBO.create(bottom);
    frequencyCombo.setLayoutData(LayoutDataBuilder.swtDefaults().build());
    frequencyCombo.setItems(intervalLabels);
    // The default "2 sec" matches the 2000 ms fallback in loadSettings. It is set before the
    // modify listener is added, so this assignment does not restart the timer.
    frequencyCombo.setText(intervalLabels[1]);
    // On a live connection a known label restarts the timer at the new period and saves it.
    // restartTimer already rebuilds the charts, and the trailing buildCharts also covers the case
    // of no connection or an unlisted text.
    frequencyCombo.addModifyListener(
        e -> {
          String key = frequencyCombo.getText();
          if (getConnection() != null && intervalMillis.containsKey(key)) {
            restartTimer(intervalMillis.get(key), MILLISECONDS);
            saveSettings();
          }
          buildCharts();
        });
    registerWidget(frequencyCombo, "updateFrequency");

    new Label(bottom, SWT.NONE).setLayoutData(LayoutDataBuilder.fillDefaults().hint(8, SWT.DEFAULT).build());
    Link chartsLink = new Link(bottom, SWT.NONE);
    chartsLink.setLayoutData(LayoutDataBuilder.fillDefaults().indent(0, Platform.isMac() ? 6 : 5).build());
    chartsLink.setText("<a>Select Charts</a>");
    chartsLink.addSelectionListener(new SelectChartsListener(this));
  }

  /**
   * Syncs the button caption and every current chart viewer with the paused flag; the layout call
   * is needed because the two captions differ in width.
   */
  final void updatePauseState() {
    if (!paused.get()) {
      pauseButton.setText("Pause Charts");
    } else {
      pauseButton.setText("Resume Charts");
    }
    controlsComposite.layout(true, true);
    chartsById.values().forEach(chartViewer -> chartViewer.setPaused(paused.get()));
  }

  /**
   * Charts are rebuilt only when the dialog closes with OK; cancelling leaves the current scene
   * untouched.
   */
  final void openChartSelector() {
    Dialog dialog = createChartSelectorDialog();
    int result = dialog.open();
    if (result == Window.OK) {
      buildCharts();
    }
  }

  /**
   * Places the chart regions already added to grid. Each of the six columns takes one sixth of the
   * width, and gridSpans gives a column, row and column span per chart for each chart count. For
   * three charts the triples are (0,0,6), (0,1,3), (3,1,3): one full-width chart on top and two
   * half-width charts below. With no charts the map has no entry, but the loop body never runs.
   */
  private void arrangeCharts(GridPane grid) {
    for (int i = 0; i < 6; i++) {
      grid.addColumn(i, new Node[0]);
    }

    // initialize column constraints
    ColumnConstraints columnConstraints = new ColumnConstraints();
    columnConstraints.setPercentWidth(100.0 / 6);
    // One ColumnConstraints instance is shared by all six columns, so each gets the same
    // percentage.
    for (int i = 0; i < 6; i++) {
      grid.getColumnConstraints().add(columnConstraints);
    }
    // per chart count: column, row and column span of each chart
    var gridSpans =
        ImmutableMap.<Integer, List<Integer>>builder()
            .put(1, Lists.newArrayList(0, 0, 6))
            .put(2, Lists.newArrayList(0, 0, 6, 0, 1, 6))
            .put(3, Lists.newArrayList(0, 0, 6, 0, 1, 3, 3, 1, 3))
            .put(4, Lists.newArrayList(0, 0, 3, 3, 0, 3, 0, 1, 3, 3, 1, 3))
            .put(5, Lists.newArrayList(0, 0, 6, 0, 1, 3, 3, 1, 3, 0, 2, 3, 3, 2, 3))
            .put(6, Lists.newArrayList(0, 0, 3, 3, 0, 3, 0, 1, 3, 3, 1, 3, 0, 2, 3, 3, 2, 3))
            .put(7, Lists.newArrayList(0, 0, 3, 3, 0, 3, 0, 1, 3, 3, 1, 3, 0, 2, 2, 2, 2, 2, 4, 2, 2))
            .put(8, Lists.newArrayList(0, 0, 3, 3, 0, 3, 0, 1, 2, 2, 1, 2, 4, 1, 2, 0, 2, 2, 2, 2, 2, 4, 2, 2))
            .put(9, Lists.newArrayList(0, 0, 2, 2, 0, 2, 4, 0, 2, 0, 1, 2, 2, 1, 2, 4, 1, 2, 0, 2, 2, 2, 2, 2, 4, 2, 2))
            .build();
    // Counts above nine have no entry; buildCharts cannot add more regions than the nine defined
    // charts.
    var spans = gridSpans.get(grid.getChildren().size());
    for (int i = 0; i < grid.getChildren().size(); ++i) {
      Node chartControl = grid.getChildren().get(i);
      // For seven charts, the seventh triple starts at index 18 and is (4, 2, 2), which places
      // that chart in the last third of row 2.
      int row = spans.get(i * 3 + 1);
      GridPane.setColumnIndex(chartControl, spans.get(i * 3));
      GridPane.setRowIndex(chartControl, row);
      GridPane.setColumnSpan(chartControl, spans.get(i * 3 + 2));
      // add rows as needed, otherwise they are setup as 0 height.
      while (grid.getRowConstraints().size() <= row) {
        grid.getRowConstraints().add(new RowConstraints());
      }
    }
  }

  /**
   * Discards the current scene and builds a new one with a viewer for each selected chart, in
   * definition order. arrangeCharts then places them, and updateChartData fills them from whatever
   * history the definitions already hold.
   */
  final void buildCharts() {
    this.chartsById.clear();
    VBox vBox = new VBox();
    // SWT color channels run 0 to 255 and JavaFX expects 0 to 1, so each channel is divided by
    // 255.0; white gives 1.0 for every channel.
    var background =
        ThemeManager.INSTANCE.isCustomTheme()
            ? Theme.getColor("secondary-background")
            : ColorCache.getColor(255, 255, 255);
    vBox.setBackground(
        new Background(
            new BackgroundFill(
                javafx.scene.paint.Color.color(
                    background.getRed() / 255.0,
                    background.getGreen() / 255.0,
                    background.getBlue() / 255.0),
                CornerRadii.EMPTY,
                Insets.EMPTY)));
    vBox.setFillWidth(true);
    vBox.setAlignment(Pos.TOP_CENTER);
    chartsComposite.setScene(new javafx.scene.Scene(vBox));
    GridPane grid = new GridPane();
    vBox.getChildren().add(grid);
    // Rebuilds the shared context menu for the clicked chart. Old items are disposed, then a
    // disabled header is added, followed by one check item per series that shows its current
    // visibility; the menu is then shown.
    Consumer<ChartDefinition> chartConsumer =
        chart -> {
          MenuItem[] items = contextMenu.getItems();
          for (MenuItem item : items) {
            item.dispose();
          }

          MenuItem lineMI = new MenuItem(contextMenu, SWT.CASCADE);
          lineMI.setText("Visible Graph Lines:");
          lineMI.setEnabled(false);
          for (ChartSeries series : chart.series) {
            MenuItem m = new MenuItem(contextMenu, SWT.CHECK);
            m.setText(series.name);
            m.setSelection(series.visible);
            m.addSelectionListener(new MenuItemListener(this, series, m));
          }

          contextMenu.setVisible(true);
        };
    charts
        .stream()
        .filter(chart -> selectedChartIds.contains(chart.id))
        .forEach(
            chart -> {
              var chartViewer =
                  new ChartBuilder()
                      .animated(false)
                      .tooltipFormatter(
                          (dataPoint, xAxisLabel, yAxisLabel) -> {
                            // The point's x value is seconds since the chart's startInstant, so an
                            // x of 30 shows as the start time plus 30 seconds. The point's tag
                            // must be its ChartSeries for the series name lookup.
                            Date timeValue =
                                Date.from(chart.startInstant.plus((long) dataPoint.getKey(), SECONDS));
                            ChartSeries series = (ChartSeries) dataPoint.getTag();
                            return "["
                                + DateFormat.getDateTimeInstance(
                                DateFormat.SHORT, DateFormat.LONG, Locale.ENGLISH)
                                .format(timeValue)
                                + "] "
                                + series.name
                                + ": "
                                + chart.valueFormatter.apply(dataPoint.getNumber());
                          })
                      .axisFormatter(value -> chart.axisFormatter.apply(value))
                      .title(chart.title)
                      .padding(new Insets(WidgetUtils.scale(20), 0, 0, 0))
                      .legendVisible(true)
                      .paused(paused.get())
                      .legendSide(Side.BOTTOM)
                      .autoRanging(true)
                      .onClick(
                          event -> {
                            // Primary clicks come through the chart's onClick hook and secondary
                            // clicks through the region's mouse handler below; both open the same
                            // series menu.
                            if (event.getButton() == MouseButton.PRIMARY) {
                              chartConsumer.accept(chart);
                            }
                          });
              grid.getChildren().add(chartViewer.getRegion());
              // Each chart region gets a white background regardless of theme, unlike the
              // surrounding VBox.
              chartViewer
                  .getRegion()
                  .setBackground(new Background(new BackgroundFill(javafx.scene.paint.Color.WHITE, CornerRadii.EMPTY,
                      Insets.EMPTY)));
              chartViewer
                  .getRegion()
                  .setOnMouseClicked(
                      event -> {
                        if (event.getButton() == MouseButton.SECONDARY) {
                          chartConsumer.accept(chart);
                        }
                      });
              // only keep a max of 9 charts
              if (chartsById.size() < 9) {
                chartsById.put(chart.id, chartViewer);
              }
            });
    arrangeCharts(grid);
    updateChartData();
  }

  private Dialog createChartSelectorDialog() {
    return new ChartSelectorDialog(this, getShell());
  }

  /**
   * Stores the new period, passes the interval to each definition and replaces the timer. The new
   * task runs immediately and then repeats with a fixed delay equal to the period in milliseconds;
   * currentTimeReference holds the nanoTime at which this schedule began. Finally every definition
   * is reset and the charts are rebuilt.
   */
  private void restartTimer(int newTimePeriod, TimeUnit timeUnit) {
    this.timePeriod = newTimePeriod;
    AtomicLong currentTimeReference = new AtomicLong(System.nanoTime());
    charts.forEach(chart -> chart.setInterval(newTimePeriod, timeUnit));
    timer.cancel();
    timer = new Timer(true);
    timer.schedule(
        new RefreshTask(this, currentTimeReference, newTimePeriod, timeUnit),
        0,
        MILLISECONDS.convert(newTimePeriod, timeUnit));
    resetCharts();
  }

  final void resetCharts() {
    charts.forEach(ChartDefinition::reset);
    buildCharts();
  }

  /**
   * Every chart definition takes a sample from the document, including charts not currently
   * selected; then the selected charts are refreshed.
   */
  void applyDocument(Document document) {
    charts.forEach(chart -> chart.addSample(document));
    updateChartData();
  }

  /**
   * Does its UI work inside asyncExec, so callers off the display thread can use it. The disposal
   * check is repeated inside because the tab may be disposed before the runnable runs.
   */
  private void updateChartData() {
    // update the charts with the new data
    if (isDisposed()) {
      return;
    }
    getDisplay()
        .asyncExec(
            () -> {
              if (isDisposed()) {
                return;
              }
              // Each refresh also asks the connection's status service to check the server. Only
              // failures matter here; they go to handleError unless the display is already gone.
              getConnection()
                  .getStatusService()
                  .checkStatus(
                      getConnection(),
                      status -> {
                        // Do nothing
                      },
                      error -> {
                        if (getDisplay().isDisposed()) {
                          return;
                        }
                        handleError(error);
                      });
              charts
                  .stream()
                  .filter(chart -> selectedChartIds.contains(chart.id))
                  .forEach(
                      chart -> {
                        List chartData = new ArrayList<>();
                        FxChart chartViewer = chartsById.get(chart.id);
                        // number of points that fit into the chart width
                        int visiblePoints =
                            Math.max(100, (int) chartViewer.getRegion().getWidth()) / WidgetUtils.scale(20);
                        for (int i = 0; i < chart.series.size(); i++) {
                          ChartSeries series = chart.series.get(i);

                          // Hidden series are left out of the data. Each visible one contributes
                          // only the last visiblePoints entries of its history, or all of it when
                          // the history is shorter.
                          if (series.visible) {
                            chartData.add(
                                SeriesData.of(series.history.subList(
                                        Math.max(0, series.history.size() - visiblePoints),
                                        series.history.size()))
                                    .withName(series.name));
                          }
                        }
                        chartViewer.setData(chartData);
                      });
            });
  }

  /**
   * Shows at most one dialog at a time per error kind. Unauthorized errors are logged and shut
   * down the executor before their dialog opens. Connection losses and timeouts get their own
   * messages and are not logged. Anything else is keyed by its message, logged and shown with a
   * generic text.
   */
  final void handleError(Throwable exception) {
    // Checked first, so an unauthorized message of any exception type takes this branch and
    // returns.
    if (exception.getMessage() != null && exception.getMessage().contains(unauthorizedKey)) {
      logError(exception);
      if (!activeErrors.contains(unauthorizedKey)) {
        activeErrors.add(unauthorizedKey);
        getDisplay()
            .asyncExec(
                () -> {
                  executor.shutdown();
                  ErrorDialogs.showError(getShell(),
                      "Insufficient permissions on $admin database",
                      "Currently authenticated user cannot execute commands on admin database."
                          + " Please ensure you have read privileges to be able to see charts.",
                      exception);
                  activeErrors.remove(unauthorizedKey);
                });
      }
      return;
    }
    if (exception instanceof ConnectException) {
      if (!activeErrors.contains(connectExceptionKey)) {
        activeErrors.add(connectExceptionKey);
        getDisplay().asyncExec(() -> {
          ErrorDialogs.showError(getShell(), "Server Status", "Could not display server status charts, because the connection is lost.",
              exception);
          activeErrors.remove(connectExceptionKey);
        });
      }
    } else if (exception instanceof MongoTimeoutException) {
      if (!activeErrors.contains(mongoTimeoutKey)) {
        activeErrors.add(mongoTimeoutKey);
        getDisplay().asyncExec(() -> {
          ErrorDialogs.showError(getShell(), "Server Status", "Could not display server status charts, because the request timed out.",
              exception);
          activeErrors.remove(mongoTimeoutKey);
        });
      }
    } else if (!activeErrors.contains(exception.getMessage())) {
      activeErrors.add(exception.getMessage());
      logError(exception);
      getDisplay().asyncExec(() -> {
        ErrorDialogs.showError(getShell(), "Server Status", "Could not display server status charts.",
            exception);
        activeErrors.remove(exception.getMessage());
      });
    }
  }

  /**
   * Reports only MongoException instances; other exceptions leave the flag unset, so a later
   * MongoException can still be reported once.
   */
  private void logError(Throwable exception) {
    if (!chartErrorLogged) {
      if (exception instanceof MongoException) {
        MongoException mongoException = (MongoException) exception;
        t3.utils.analytics.UsageTracker.INSTANCE.logFailedReadingServerStatusCharts(mongoException);
        chartErrorLogged = true;
      }
    }
  }

  /**
   * Gathers common, view, collection, tool and field state into one snapshot; restoreState and
   * restoreFields read back the keys written here.
   */
  public final ServerStatusState captureState() {
    ServerStatusState state = new ServerStatusState();
    saveCommonState(state);
    saveViewState(state);
    saveCollection(state);
    saveToolState(state);
    saveFields(state);
    return state;
  }

  private void saveCollection(ServerStatusState state) {
    // store the collection selection
    state.saveSelector(collectionSelector);
  }

  private void saveToolState(ServerStatusState state) {
    // store state
    state.put("pause", paused.get());
    state.put("timePeriod", timePeriod);
    state.put("selectedCharts", selectedChartIds);
  }

  /**
   * Stores each series' visibility under "chartId.seriesKey", for example "0.opcounters.query";
   * the chart id prefix makes keys distinct for series sharing a field, such as
   * network.numRequests in charts 4 and 7.
   */
  private void saveFields(ServerStatusState state) {
    FieldMap chartSelection = new FieldMap();
    for (ChartDefinition chart : charts) {
      for (ChartSeries series : chart.series) {
        chartSelection.put(chart.id + "." + series.key, series.visible);
      }
    }
    state.put("fields", chartSelection.toMap());
  }

  /**
   * Only entries present in the saved map change visibility; series without an entry keep the
   * visibility they were defined with.
   */
  private void restoreFields(ServerStatusState savedState) {
    Map chartSelectionMap = (Map) savedState.get("fields");
    if (chartSelectionMap != null) {
      FieldMap chartSelection = new FieldMap(chartSelectionMap);
      for (ChartDefinition chart : charts) {
        for (ChartSeries series : chart.series) {
          Boolean fieldState = (Boolean) chartSelection.get(chart.id + "." + series.key);
          if (fieldState != null) {
            series.visible = fieldState;
          }
        }
      }
    }
  }

  /**
   * Replaces selectedChartIds with an unordered set. Display order is unaffected, because
   * buildCharts walks the chart list rather than the set. Saved ids outside 0..8 are dropped, and
   * the period is restored without rounding to a combo entry.
   */
  private void restoreState(ServerStatusState savedState) {
    paused.set((Boolean) savedState.get("pause"));
    updatePauseState();
    selectedChartIds =
        ((Collection<Integer>) savedState.get("selectedCharts"))
            .stream()
                .filter(id -> id >= 0 && id < charts.size())
                .collect(Collectors.toSet());
    timePeriod = (Integer) savedState.get("timePeriod");
  }

  /**
   * The snapshot is the same ServerStatusState that captureState builds.
   */
  @Override
  public Snapshot createSnapshot() {
    return captureState();
  }
}
