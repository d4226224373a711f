/*
 * Shows one mapping node on a page of two side-by-side tables: its target columns with their SQL
 * types, and a preview of up to 100 rows mapped from the sample documents. A second page, with a
 * progress bar and a log, replaces it while an export runs. A StackLayout holds the two pages, and
 * showMapping, the back link and showLog choose which one is on top. The samples, the root mapping
 * and the shown node are set from outside and kept between calls. updatePreview rebuilds both
 * tables from them each time.
 */
package t3.eldanex.gui.sqlmigration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import app.utils.document.RootDocument;
import app.utils.sqlexport.ExportRun;
import t3.utils.jobs.export.ExportException;
import t3.utils.sqlexport.model.ExportRecord;
import t3.utils.sqlexport.model.TargetTable;
import t3.utils.sqlexport.mongomappings.ExportMapping;
import t3.utils.sqlexport.mongomappings.MappingNode;
import t3.utils.sqlexport.mongomappings.SqlRecordSession;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Shows the selected mapping: its target columns and a preview of the rows the sample documents
 * map to. During an export it shows the progress and the log instead.
 */
public class MappingEditorPanel extends Composite {
    /**
     * Upper bound on the preview rows kept over all samples of one collection together.
     */
    private static final int PREVIEW_ROWS = 100;

    private final StackLayout stack = new StackLayout();
    private final Composite mappingPage;
    private final Composite progressPage;
    private final Label titleLabel;
    private final Label configLabel;
    private final Table columnsTable;
    private final Table previewTable;
    private final Label progressLabel;
    private final ProgressBar progressBar;
    private final StyledText logText;
    /**
     * Starts empty rather than null, so a preview built before any scan simply has no rows.
     */
    private List<RootDocument> samples = List.of();
    private ExportMapping rootMapping;
    /**
     * The node shown on the mapping page; null until showMapping is first called.
     */
    private MappingNode shown;
    /**
     * Number of the latest showProgress call; a poll from an earlier call sees a different number
     * and stops, so only one timer loop updates the page.
     */
    private int progressRun;

    public MappingEditorPanel(Composite parent, int style, boolean noConfig, Map<String, Object> settings) {
        super(parent, style);
        setLayout(stack);
        mappingPage = new Composite(this, SWT.NONE);
        mappingPage.setLayout(GridLayoutBuilder.compact().build());
        titleLabel = new Label(mappingPage, SWT.NONE);
        titleLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        configLabel = new Label(mappingPage, SWT.NONE);
        configLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        SashForm tables = new SashForm(mappingPage, SWT.HORIZONTAL);
        tables.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        columnsTable = new Table(tables, SWT.BORDER | SWT.FULL_SELECTION);
        columnsTable.setHeaderVisible(true);
        for (String title : new String[] {"Column", "Type"}) {
            TableColumn column = new TableColumn(columnsTable, SWT.NONE);
            column.setText(title);
            column.setWidth(140);
        }
        previewTable = new Table(tables, SWT.BORDER | SWT.FULL_SELECTION);
        previewTable.setHeaderVisible(true);
        previewTable.setLinesVisible(true);
        // The columns table gets one part of the width and the preview three.
        tables.setWeights(1, 3);

        progressPage = new Composite(this, SWT.NONE);
        progressPage.setLayout(GridLayoutBuilder.compact().build());
        progressLabel = new Label(progressPage, SWT.NONE);
        progressLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        progressBar = new ProgressBar(progressPage, SWT.SMOOTH);
        progressBar.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        logText = new StyledText(progressPage, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
        logText.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, true).build());
        Link back = new Link(progressPage, SWT.NONE);
        back.setText("<a>Back to the mapping</a>");
        // Going back only switches pages; the log text stays, so showLog can bring it back later.
        back.addListener(SWT.Selection, e -> {
            stack.topControl = mappingPage;
            layout(true, true);
        });

        setMappingConfig(noConfig, settings);
        stack.topControl = mappingPage;
    }

    public void setMappingConfig(boolean noConfig, Map<String, Object> settings) {
        configLabel.setText(noConfig ? "Mapping config: none" : "Mapping config: " + settings);
    }

    public List<RootDocument> getSampleDocuments() {
        return samples;
    }

    /** The sample documents of the last scan, named by their collection. */
    public void setGeneralMappings(List<RootDocument> samples) {
        this.samples = samples;
        // Rebuilds with the new samples without resolving the shown node; nothing is shown until a
        // root mapping has been set.
        updatePreview(false, rootMapping != null);
    }

    public void setRootMapping(ExportMapping rootMapping) {
        this.rootMapping = rootMapping;
    }

    public void resetView() {
        columnsTable.deselectAll();
        columnsTable.setTopIndex(0);
        previewTable.setTopIndex(0);
    }

    public void showMapping(MappingNode node) {
        shown = node;
        stack.topControl = mappingPage;
        layout(true, true);
        updatePreview(false, true);
    }

    /**
     * Shows the shown mapping anew. With resolve it is first looked up by its source in the current
     * root, as after the root was replaced; without available there is nothing to show.
     */
    public void updatePreview(boolean resolve, boolean available) {
        // Both tables are emptied first, including the preview's columns, because each node brings
        // its own set of columns.
        columnsTable.removeAll();
        previewTable.removeAll();
        for (TableColumn column : previewTable.getColumns()) {
            column.dispose();
        }
        if (!available || shown == null) {
            titleLabel.setText("No mapping selected");
            return;
        }
        if (resolve) {
            // The old node is not in the tree of a replaced root, so find picks the node with the
            // same chain of source paths, or the new root when none matches.
            shown = find(rootMapping, shown);
        }
        // The root has no table of its own, so only the table count of its config is shown.
        if (shown instanceof ExportMapping root) {
            titleLabel.setText(root.getSourcePath() + ": " + root.getConfig().getTables().size() + " table(s)");
            return;
        }
        TargetTable table = shown.getTargetTable();
        // A table counts as exported only if it and every ancestor up to the root are included; a
        // child of an excluded table is shown as excluded and gets no columns.
        boolean exported = table != null && isExported(shown);
        titleLabel.setText(shown.getSourcePath() + " \u2192 " + shown.getTableName() + (exported ? "" : " (excluded)"));
        if (!exported) {
            return;
        }
        for (TargetTable.Column column : table.getColumns()) {
            new TableItem(columnsTable, SWT.NONE).setText(new String[] {column.name(),
                    table.getTypeMapper().sqlType(column.kind())});
            TableColumn previewColumn = new TableColumn(previewTable, SWT.NONE);
            previewColumn.setText(column.name());
            previewColumn.setWidth(120);
        }
        // Each value is shown as a literal of the type mapper's dialect.
        for (List<Object> row : previewRows(table)) {
            new TableItem(previewTable, SWT.NONE).setText(
                    row.stream().map(value -> table.getTypeMapper().getDialect().literal(value)).toArray(String[]::new));
        }
    }

    private static boolean isExported(MappingNode node) {
        // The recursion ends at the root, which counts as exported. Example: with root, A and B
        // under A, B is true when A and B are both included, and false as soon as A is excluded,
        // because the && stops there.
        return node instanceof ExportMapping || node.isIncluded() && isExported(node.getParent());
    }

    /** The mapping in root with the same sources as node, else root. */
    private static MappingNode find(ExportMapping root, MappingNode node) {
        List<String> path = new ArrayList<>();
        // Walks up from node and inserts at the front, so path runs from the top collection down
        // to node; for the root itself path is empty and root is returned.
        for (MappingNode n = node; !(n instanceof ExportMapping); n = n.getParent()) {
            path.add(0, n.getSourcePath());
        }
        MappingNode found = root;
        for (String source : path) {
            // Follows the first child with a matching source path; any missing step makes the
            // whole lookup fall back to root.
            found = found.getChildren().stream().filter(c -> c.getSourcePath().equals(source)).findFirst().orElse(null);
            if (found == null) {
                return root;
            }
        }
        return found;
    }

    /** Maps the samples of the table's collection with fresh keys and keeps the rows of the table. */
    private List<List<Object>> previewRows(TargetTable table) {
        // Climbs to the ancestor directly below the root, the collection whose samples feed this
        // table; shown is never the root here, since updatePreview returns before that case.
        MappingNode collection = shown;
        while (!(collection.getParent() instanceof ExportMapping)) {
            collection = collection.getParent();
        }
        // Each preview uses a new session of its own, which the root mapping is initialized on
        // before any sample is mapped.
        SqlRecordSession session = new SqlRecordSession("Preview", null, Map.of());
        rootMapping.initialize(session);
        List<List<Object>> rows = new ArrayList<>();
        for (RootDocument sample : samples) {
            // The scan names each sample database.collection, and only samples named like the
            // collection node's source path are mapped.
            if (!sample.getName().equals(collection.getSourcePath())) {
                continue;
            }
            try {
                for (ExportRecord.Row row : rootMapping.mapDocument(session, sample).getRows()) {
                    // Rows are matched to the shown table by identity; rows past the limit are
                    // dropped, but the remaining samples are still mapped.
                    if (row.table() == table && rows.size() < PREVIEW_ROWS) {
                        rows.add(row.values());
                    }
                }
            } catch (ExportException e) {
                // a sample the mapping cannot take has no rows
            }
        }
        return rows;
    }

    public boolean isLogShown() {
        return stack.topControl == progressPage;
    }

    /** Brings the progress and the log of the last run back into view. */
    public void showLog() {
        stack.topControl = progressPage;
        layout(true, true);
    }

    /** Shows the progress and the log of a run until the user goes back to the mapping. */
    public void showProgress(SqlRecordSession session, ExportRun.Progress progress, boolean clearLog) {
        showLog();
        if (clearLog) {
            logText.setText("");
        }
        // Incrementing first makes any poll still scheduled for an earlier run stop on its next
        // tick.
        int run = ++progressRun;
        // A one-element array lets the anonymous Runnable advance the count of lines already
        // appended, so each poll fetches only the lines from that index on.
        int[] linesShown = {0};
        Runnable poll = new Runnable() {
            @Override
            public void run() {
                // Polling stops when the panel is disposed, when a newer run has started, or when
                // the user has gone back to the mapping page; showLog alone does not restart it.
                if (isDisposed() || run != progressRun || stack.topControl != progressPage) {
                    return;
                }
                for (String line : session.getLog().getLines(linesShown[0])) {
                    logText.append(line + "\n");
                    linesShown[0]++;
                }
                // The maximum is at least 1, so a total of 0 still gives a valid bar. Example: 40
                // of 200 done sets the maximum to 200 and the selection to 40.
                progressBar.setMaximum((int) Math.max(1, progress.getTotal()));
                progressBar.setSelection((int) progress.getDone());
                progressLabel.setText(progress.getDone() + " of " + progress.getTotal() + " documents exported");
                // Schedules itself again on the UI thread every 250 milliseconds.
                getDisplay().timerExec(250, this);
            }
        };
        // The first poll runs at once, so the page is filled before the first timer tick.
        poll.run();
    }
}
