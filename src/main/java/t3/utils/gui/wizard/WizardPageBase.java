package t3.utils.gui.wizard;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.GridLayoutBuilder;

/**
 * A wizard page that refreshes itself each time it is shown and may hold the wizard back when
 * Next is pressed.
 */
public abstract class WizardPageBase extends WizardPage {

    protected WizardPageBase(String name) {
        super(name);
    }

    protected abstract GridLayoutBuilder createLayoutBuilder();

    protected abstract void buildLayout(Composite parent);

    @Override
    public void createControl(Composite parent) {
        Composite control = new Composite(parent, SWT.NONE);
        control.setLayout(createLayoutBuilder().build());
        buildLayout(control);
        setControl(control);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            refresh();
        }
    }

    /** Brings the page up to date; called each time it is shown. */
    public void refresh() {
    }

    /** Called when Next is pressed on this page; false keeps the wizard on it. */
    public boolean submitActivationCode() {
        return true;
    }

    @Override
    public boolean isCurrentPage() {
        return super.isCurrentPage();
    }

    @Override
    public IWizardContainer getContainer() {
        return super.getContainer();
    }
}
