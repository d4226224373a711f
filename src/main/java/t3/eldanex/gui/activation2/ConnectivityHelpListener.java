/*
 * Opens a support contact URL in the system browser when its widget is selected, tagging the link
 * with a source, medium and campaign that mark the click as coming from the connectivity-failure
 * dialog. The stored owner page is not read by the handler.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

import t3.utils.tracking.SupportLink;

class ConnectivityHelpListener extends SelectionAdapter {
    final ActivationFailurePage owner;
    ConnectivityHelpListener(ActivationFailurePage owner)
    {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        Program.launch(SupportLink.create()
                .source("connectivity-failure-dialog")
                .medium("link")
                .campaign("contact-support")
                .toUrl());
    }
}
