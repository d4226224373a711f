package t3.utils.gui.wizard;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard that adds its own controls at the left of the dialog's button bar.
 */
public abstract class WizardBase extends Wizard {

    public abstract void createCustomArea(Composite parent);
}
