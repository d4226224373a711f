package t3.utils.gui.wizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog for a WizardBase: the wizard's own area sits left of the buttons, and a page may hold
 * back Next.
 */
public class ExtendedWizardDialog extends WizardDialog {

    private final WizardBase wizard;

    public ExtendedWizardDialog(Shell parentShell, WizardBase wizard) {
        super(parentShell, wizard);
        this.wizard = wizard;
        // a page's refresh may make it larger than the dialog
        addPageChangedListener(event -> updateSize());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).numColumns++;
        Composite customArea = new Composite(parent, SWT.NONE);
        customArea.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        wizard.createCustomArea(customArea);
        super.createButtonsForButtonBar(parent);
    }

    @Override
    protected void nextPressed() {
        if (((WizardPageBase) getCurrentPage()).submitActivationCode()) {
            super.nextPressed();
        }
    }

    @Override
    public Button getButton(int id) {
        return super.getButton(id);
    }
}
