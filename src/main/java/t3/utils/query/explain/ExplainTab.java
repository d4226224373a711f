/*
 * Explain panel that lives inside a CTabFolder: it runs explain requests through the application's
 * QueryRunner and hands each result to a PlanController for drawing. refresh builds the widgets
 * lazily: a header, which is an info bar on profiler tabs and a toolbar with run-full and
 * view-JSON buttons elsewhere, then a content area holding the controller, then a progress panel
 * shown while a request runs. explain cancels any running request, stores the operation and starts
 * a new request. Its callback runs on the UI thread and discards results for a replaced operation.
 * Planner-mode results set a warning that is shown once the tab is selected.
 */
package t3.utils.query.explain;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.eldanex.gui.GuiApplication;
import app.utils.Feature;
import app.utils.FeatureGate;
import t3.utils.analytics.UsageTracker;
import t3.utils.docsview.ExplainTask;
import t3.utils.docsview.QueryRunner;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.gui.dialogs.style.Severity;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.gui.theming.Theme;
import t3.utils.operation.cursor.OperationHandle;
import t3.utils.operations.model.SilentOperationHandle;
import t3.utils.query.ExplainMode;
import t3.utils.query.ExplainResult;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.ProgressPanel;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

public class ExplainTab extends Composite {

    /**
     * Fetched once from the application services; every explain and cancel goes through it.
     */
    private final QueryRunner queryRunner;

    //
    // commands
    //

    OperationHandle operation = null;

    /**
     * Set by runExplain for the request it starts and cleared only by cancelExplain.
     */
    private ExplainTask explainHandle = null;

    /**
     * The last result handed to the controller; viewJsonDocument shows its document and
     * updateButtons counts it as a result being available.
     */
    private ExplainResult explainResult = null;

    /**
     * Created by createContentArea, so it is null until refresh has built the widgets.
     */
    private PlanController controller = null;

    //
    // control
    //

    private ToolBar toolBar;
    /**
     * Created only on non-profiler tabs; code touching these buttons checks toolBar for null
     * first.
     */
    private ToolItem runFullButton;
    private ToolItem viewJsonButton;

    private Composite explainPanel = null;

    private TabKind tabKind;

    //
    // primary components
    //

    private Composite infoBar;
    /**
     * Created only on QUERY_PROFILER tabs, so showInfo needs that kind.
     */
    private Label infoIcon;
    private Label infoText;
    private Composite contentArea;

    /**
     * Set by checkPlannerMode and cleared once the dialog has been shown.
     */
    private boolean plannerWarningPending = false;

    public ExplainTab(Composite parent, TabKind tabKind) {
        super(parent, SWT.NONE);
        queryRunner = GuiApplication.getInstance().getServices().getQueryRunner();
        // Throws IllegalArgumentException when no CTabFolder is an ancestor of the parent.
        registerTabListener();
        setupLayout();

        // Assigned after the calls above, which do not read it; createHeader and checkPlannerMode
        // do.
        this.tabKind = tabKind;
    }

    //
    // Layout
    //

    final void refresh() {
        // Builds the widgets only while the info bar is reported disposed, so calls after the
        // first build change nothing.
        if (WidgetUtils.isDisposed(infoBar)) {
            // Painting stays off while the four steps run and is restored in finally even if
            // building throws; the grid stacks the parts in call order, header on top, and the
            // progress panel starts hidden.
            setRedraw(false);
            try {
                createHeader();
                createContentArea();
                createExplainPanel();
                hideExplainPanel();
                layout();
            } finally {
                setRedraw(true);
            }
        }
    }

    public CTabFolder getTabFolder() {
        // Walks up the parent chain to the nearest CTabFolder; null when there is none.
        for (Control rover = getParent(); rover != null; rover = rover.getParent()) {
            if (rover instanceof CTabFolder) {
                return (CTabFolder) rover;
            }
        }
        return null;
    }

    private boolean isTabSelected() {
        // Needs an enclosing folder with a selected item, since CTabFolder.getSelection returns
        // null when nothing is selected.
        return getTabFolder().getSelection().getControl() == this;
    }

    private void registerTabListener() {
        CTabFolder tabFolder = getTabFolder();
        if (tabFolder == null) {
            throw new IllegalArgumentException("this widget is supposed to be placed on a tab");
        }

        TabSelectionListener listener = new TabSelectionListener(this);
        tabFolder.addSelectionListener(listener);
        // Removing the listener on dispose stops the folder from calling back into a disposed tab.
        addDisposeListener(event -> tabFolder.removeSelectionListener(listener));
    }

    private void setupLayout() {
        setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.FILL).span(1, 1).grab(true, true).build());
        setLayout(GridLayoutBuilder.compactWithoutSpacing().build());
    }

    //
    // Controlling
    //

    private void resetToolbar() {
        // Shows the progress panel and disables both buttons while a request runs.
        showExplainPanel();

        if (toolBar != null) {
            runFullButton.setEnabled(false);
            viewJsonButton.setEnabled(false);
        }
    }

    public void showExplainResult(ExplainResult result) {
        // With the feature gate closed the call does nothing.
        if (!FeatureGate.isEnabled(getShell(), Feature.VISUAL_EXPLAIN)) {
            return;
        }

        // refresh runs first so the controller exists before the result is passed on.
        refresh();
        setExplainResultInternal(result);
    }

    private void updateButtons(ExplainResult result) {
        // Hides the progress panel; the buttons stay enabled when an earlier result exists even if
        // this one is null, as after a cancel.
        hideExplainPanel();

        boolean hasDocument = result != null || this.explainResult != null;

        if (toolBar != null) {
            runFullButton.setEnabled(hasDocument);
            viewJsonButton.setEnabled(hasDocument);
        }
    }

    public void checkPlannerMode() {
        // Profiler tabs never show the planner warning.
        if (tabKind == TabKind.QUERY_PROFILER)
            return;

        // A SilentOperationHandle never raises the warning; any other operation does.
        plannerWarningPending = !(operation instanceof SilentOperationHandle);
        showPlannerWarningIfVisible();
    }

    final void showPlannerWarningIfVisible() {
        // When the tab is not selected, the warning stays pending until TabSelectionListener calls
        // this again.
        if (plannerWarningPending && isTabSelected()) {
            getDisplay().syncExec(this::showPlannerWarningDialog);
        }
    }

    private void showPlannerWarningDialog() {
        ErrorDialogs.showOptionalMessage(getShell(), "Explain query", "The explain diagram is currently in \"query planner\" mode, without runtime statistics.\n\nTo run the full explanation of the query, click the light bulb icon in the toolbar of the \"Explain\" tab.", MessageDialog.INFORMATION, "explain_run_full", new String[] {IDialogConstants.OK_LABEL}, 0, -1);
        plannerWarningPending = false;
    }

    private void createExplainPanel() {
        WidgetUtils.applyDefaults(this);

        // Its cancel action is cancelExplain, so cancelling from the panel stops the running
        // request.
        explainPanel = new ProgressPanel(this, SWT.NONE, true, false, this::cancelExplain);
        explainPanel.setLayoutData(LayoutDataBuilder.fillDefaults().span(1, 1).align(SWT.FILL, SWT.BOTTOM).build());
    }

    private void showExplainPanel() {
        explainPanel.setVisible(true);
    }

    private void hideExplainPanel() {
        explainPanel.setVisible(false);
    }

    //
    // Header
    //

    private void createHeader() {
        infoBar = new Composite(this, SWT.NONE);
        infoBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        infoBar.addPaintListener(event -> WidgetUtils.drawBorder(event.gc, infoBar, Theme.getColor("smooth-border", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)), false, true, false, false));

        // Profiler tabs get an icon and a text label on an info-coloured bar; other kinds get the
        // toolbar.
        if (tabKind == TabKind.QUERY_PROFILER) {
            infoBar.setLayout(GridLayoutBuilder.compactWithoutSpacing().columns(2).spacing(5, -1).marginsEach(5, 5, 5, 6).build());
            infoBar.setBackground(Severity.INFO.getBackgroundColor());

            infoIcon = new Label(infoBar, SWT.NONE);
            infoIcon.setImage(IconProvider.getImage(Icon.Info));
            infoIcon.setBackground(Severity.INFO.getBackgroundColor());

            infoText = new Label(infoBar, SWT.NONE);
            infoText.setText("");
            infoText.setBackground(Severity.INFO.getBackgroundColor());
        } else {
            infoBar.setLayout(GridLayoutBuilder.compactWithoutSpacing().marginsEach(5, 5, 5, 6).build());

            toolBar = WidgetFactory.TOOL_BAR.create(infoBar);
            toolBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());

            // full
            runFullButton = new ToolItem(toolBar, SWT.PUSH);
            runFullButton.setImage(IconProvider.getImage(Icon.ExplainFull));
            // Both buttons start disabled; updateButtons enables them once a result exists.
            runFullButton.setEnabled(false);
            runFullButton.setText("Run full explain");
            runFullButton.setToolTipText("Run full explain");
            runFullButton.addSelectionListener(new RunFullExplainListener(this));

            // view as JSON

            viewJsonButton = new ToolItem(toolBar, SWT.PUSH);
            viewJsonButton.setImage(IconProvider.getImage(Icon.DocumentView));
            viewJsonButton.setText("View JSON");
            viewJsonButton.setToolTipText("View original JSON document");
            viewJsonButton.setEnabled(false);
            viewJsonButton.addSelectionListener(new ViewJsonListener(this));
        }
    }

    //
    // Content
    //

    private void createContentArea() {
        contentArea = new Composite(this, SWT.NONE);
        contentArea.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.FILL).span(1, 1).grab(true, true).build());
        contentArea.setLayout(GridLayoutBuilder.compactWithoutSpacing().build());

        // Each rebuild makes a new controller, which shows nothing until the next result is set.
        controller = new PlanController(contentArea);
    }

    public void hideContentArea() {
        // Skipped when the area is reported disposed.
        if (!WidgetUtils.isDisposed(contentArea)) {
            contentArea.setVisible(false);
            contentArea.getParent().layout(true, true);
        }
    }

    public void showInfo(String text, Color background) {
        contentArea.setVisible(true);
        contentArea.getParent().layout(true, true);

        infoBar.setBackground(background);
        infoText.setBackground(background);
        infoIcon.setBackground(background);

        // The warning background colour selects the warning icon; any other colour shows the info
        // icon.
        if (Severity.WARNING.getBackgroundColor().equals(background)) {
            infoIcon.setImage(IconProvider.getImage(Icon.WarningYellowBackground));
        } else {
            infoIcon.setImage(IconProvider.getImage(Icon.InfoBlueBackground));
        }

        infoText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        infoText.setText(text);

        infoBar.layout(true, true);
    }

    //
    // View as JSON
    //

    protected void viewJsonDocument() {
        if (!FeatureGate.isEnabled(getShell(), Feature.VISUAL_EXPLAIN)) {
            return;
        }

        // Does nothing until a result exists.
        if (explainResult != null) {
            WidgetUtils.showJsonDocument(getShell(), explainResult.getDocument());
        }
    }

    //
    // Running queries
    //

    public void explain(OperationHandle operation, ExplainMode mode) {
        if (!FeatureGate.isEnabled(getShell(), Feature.VISUAL_EXPLAIN)) {
            return;
        }

        refresh();
        // A running request is cancelled before the operation field is replaced.
        cancelExplain();

        this.operation = operation;
        runExplain(mode);
    }

    private void runExplain(ExplainMode mode) {
        resetToolbar();

        // Captured in a local so the callback can tell whether a later explain call has replaced
        // this.operation.
        OperationHandle operation = this.operation;
        // Callbacks go through the display's asyncExec, so the code below runs on the UI thread.
        explainHandle = queryRunner.explain(operation, mode, getShell().getDisplay()::asyncExec, (result, error) -> {
            // log statistic
            if (error == null) {
                // Usage is logged before the disposal check, so every finished request is counted.
                UsageTracker.INSTANCE.logExplainExecuted(mode);
            } else {
                UsageTracker.INSTANCE.logExplainFailed(mode);
            }

            // The tab can be disposed before the response arrives.
            if (isDisposed()) {
                return;
            }

            // ignore responses which arrive too late
            if (operation != this.operation) {
                return;
            }

            updateButtons(result);

            // show results

            if (error != null) {
                // A failure caused by InterruptedException is taken as a cancellation and shows no
                // dialog.
                if (!(error.getCause() instanceof InterruptedException)) {
                    ErrorDialogs.showError(getShell(), "Explain failed", "Failed to determine query execution plan", error);
                }
                return;
            }
            setExplainResultInternal(result);

            // Only planner-mode results can raise the warning.
            if (mode == ExplainMode.QUERY_PLANNER) {
                checkPlannerMode();
            }
        });
    }

    private void cancelExplain() {
        if (explainHandle != null) {
            queryRunner.cancel(explainHandle);
            // Passing null leaves the buttons enabled only if an earlier result exists.
            updateButtons(null);
            explainHandle = null;
        }
    }

    private void setExplainResultInternal(ExplainResult result) {
        // Needs the controller, so refresh must have run first.
        explainResult = result;
        controller.setExplainResult(result);
    }

}
