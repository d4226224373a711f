/*
 * An empty SWT Composite subclass that adds nothing to its parent.
 */
package t3.eldanex.gui.activation2;

import org.eclipse.swt.widgets.Composite;

public class ActivationComposite extends Composite {
    public ActivationComposite(Composite parent, int style) {
        super(parent, style);
    }
}
