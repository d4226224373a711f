/*
 * Handles the wizard's exit button by asking for confirmation and, on yes, terminating the whole
 * JVM.
 */
package t3.eldanex.gui.activation;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExitButtonListener extends SelectionAdapter {

  final ActivationWizard wizard;

  ExitButtonListener (final ActivationWizard wizard) {
    this.wizard = wizard;
  }

  @java.lang.Override
  public void widgetSelected (final SelectionEvent e) {
    if (wizard.confirmLeave()) {
      // Exits directly, so `performFinish` never runs and no EULA acceptance is stored.
      System.exit(0);
    }
  }
}
