/*
 * Selection listener that passes each event to a handler, but only while the owning panel's
 * progress composite is still undisposed. The check and the call both run inside
 * WidgetUtils.runSafely.
 */
package app.utils.connman;

import java.util.function.Consumer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.widgets.WidgetUtils;

class GuardedSelectionAdapter extends SelectionAdapter {
  final Consumer handler;
  final ProgressBarPanel owner;

  GuardedSelectionAdapter(ProgressBarPanel owner, Consumer handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    WidgetUtils.runSafely(() -> {
      // The panel may be gone by the time this runs; the event is then dropped and the handler is
      // not called.
      if (!WidgetUtils.isDisposed(this.owner.progressPanel)) {
        handler.accept(e);
      }
    });
  }
}
