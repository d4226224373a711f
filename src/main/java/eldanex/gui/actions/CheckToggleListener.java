/*
 * Enables a container's widgets and marks a settings group active when its check box becomes
 * checked; each listener is bound at construction to one check box, container and group.
 */
package eldanex.gui.actions;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.WidgetUtils;

class CheckToggleListener extends SelectionAdapter {
  final ViewHost host;
  final Button checkBox;
  final Composite container;
  final SettingsGroup panel;
  
  CheckToggleListener(ViewHost host, Button checkBox, Composite container, SettingsGroup panel) {
    super();
    
    this.host = host;
    this.checkBox = checkBox;
    this.container = container;
    this.panel = panel;
  }

  /**
   * When option is confirmed, we enable the UI for that part.
   */
  @Override
  public void widgetSelected(SelectionEvent e) {
    // Unchecking does nothing here, leaving the widgets and the active flag unchanged.
    if (checkBox.getSelection()) {
      WidgetUtils.setEnabled(container, true);
      panel.active = true;
    }
  }

}
