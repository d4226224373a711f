/*
 * Builds a row under the parent composite holding a cancel tool button, an indeterminate progress
 * bar and a status label. It implements ProgressMonitor by keeping messages in a MessageLog and
 * echoing each shown message into the label. Widget updates go through WidgetUtils.runSafely and
 * are skipped once the panel is disposed. Cancelling fires a synthetic Selection event at the
 * cancel item, so whichever listener is installed runs, either the default CancelSelectionAdapter
 * or a handler set through setCancelHandler. disposeAndNotify removes the row, relayouts the
 * parent and then runs the registered completion listeners.
 */
package app.utils.connman;

import java.util.LinkedHashSet;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;
import t3.utils.widgets.WidgetUtils;

public class ProgressBarPanel implements ProgressMonitor {
  private final Composite parent;
  /**
   * Kept so setCancelHandler can remove exactly this listener when it installs a replacement.
   */
  private final SelectionAdapter cancelListener;
  /**
   * Package-visible so GuardedSelectionAdapter can check whether the panel is disposed before it
   * calls its handler.
   */
  Composite progressPanel;
  private ToolBar toolBar;
  private ToolItem cancelItem;
  private Label statusLabel;
  /**
   * Insertion-ordered and duplicate-free: listeners run in the order they were added, and adding
   * the same listener twice still runs it once.
   */
  private final LinkedHashSet listeners = new LinkedHashSet();
  private final MessageLog messages = new MessageLog();

  public ProgressBarPanel(Composite parent) {
    this.parent = parent;
    this.cancelListener = new CancelSelectionAdapter(this);
    this.buildWidgets();
  }

  @Override
  public String getMessage() {
    return this.messages.getMessage();
  }

  @Override
  public void showMessage(String message) {
    // Once the parent is disposed, the message is neither logged nor shown, so getMessage keeps
    // returning the earlier one.
    if (WidgetUtils.isDisposed(this.parent)) {
      return;
    }
    this.messages.showMessage(message);
    this.updateStatus(message);
  }

  @Override
  public void logError(String text, boolean inform, Throwable error, boolean warn) {
    this.messages.logError(text, inform, error, warn);
  }

  @Override
  public void dispose() {
    // The message log is disposed unconditionally; the widget teardown runs only if the panel
    // still exists.
    this.messages.dispose();
    WidgetUtils.runSafely(() -> {
      if (!WidgetUtils.isDisposed(this.progressPanel)) {
        progressPanel.dispose();
        parent.layout(true);
      }
    });
  }

  public void addListener(CompletionListener listener) {
    listeners.add(listener);
  }

  public void cancel() {
    // Cancelling a torn-down panel does nothing, and no event is sent to a disposed widget.
    if (WidgetUtils.isDisposed(this.progressPanel) || WidgetUtils.isDisposed(this.cancelItem)) {
      return;
    }
    // The event goes through whatever listener is currently installed, so a handler set by
    // setCancelHandler also runs here.
    this.cancelItem.notifyListeners(SWT.Selection, new Event());
  }

  public void disposeAndNotify() {
    WidgetUtils.runSafely(() -> {
      if (!WidgetUtils.isDisposed(this.progressPanel)) {
        this.progressPanel.dispose();
        this.parent.layout(true);
      }
      // Listeners run whether or not the panel was still there, so completion is signalled even
      // after an earlier dispose().
      this.listeners.forEach((Consumer<CompletionListener>) Runnable::run);
    });
  }

  // replaces the default cancel listener with the given handler
  public void setCancelHandler(Consumer handler) {
    // Does nothing once the cancel item is disposed.
    if (WidgetUtils.isDisposed(this.cancelItem)) {
      return;
    }
    // The default listener is taken off so the button runs only the new handler, which is wrapped
    // to be skipped after the panel is disposed.
    this.cancelItem.removeSelectionListener(this.cancelListener);
    this.cancelItem.addSelectionListener(new GuardedSelectionAdapter(this, handler));
  }

  private void buildWidgets() {
    // The three children below are created in this order: tool bar, progress-bar holder, status
    // label.
    this.progressPanel = WidgetUtils.createComposite(this.parent, 3, false, false, false, false);

    this.toolBar = WidgetFactory.TOOL_BAR.create(this.progressPanel);
    this.toolBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.BEGINNING,
        SWT.CENTER).grab(false, false).build());
    this.cancelItem = new ToolItem(this.toolBar, SWT.PUSH);
    this.cancelItem.setImage(IconProvider.getImage(Icon.Cancel));
    this.cancelItem.addSelectionListener(this.cancelListener);

    Composite holder = new Composite(this.progressPanel, SWT.NONE);
    // The holder has a 250-pixel width hint and does not grab extra space, while the label below
    // grabs horizontally and takes the rest.
    holder.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).span(1,
        1).grab(false, false).hint(250, SWT.DEFAULT).build());
    holder.setLayout(GridLayoutBuilder.empty().columns(1).equalWidth(false).spacing(0,
        0).margins(0, 0).marginsEach(0, 0, 0, 0).build());

    ProgressBar progressBar = new ProgressBar(holder,
        SWT.INDETERMINATE);
    progressBar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.FILL).span(1,
        1).grab(true, false).build());

    this.statusLabel = new Label(this.progressPanel, SWT.NONE);
    this.statusLabel.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).span(1,
        1).grab(true, false).build());
  }

  private void updateStatus(String message) {
    WidgetUtils.runSafely(() -> {
      if (!WidgetUtils.isDisposed(this.progressPanel)) {
        // The trailing dots are added here, so callers pass bare text: for example, "Connecting"
        // shows as "Connecting...".
        this.statusLabel.setText(message + "...");
        // Both layouts are redone because a longer label can change the panel's size within the
        // parent.
        this.progressPanel.layout(true);
        this.parent.layout(true);
      }
    });
  }
}
