/*
 * A Composite subclass that adds nothing beyond the parent constructor.
 */
package t3.utils.gui.preferences.category;

import org.eclipse.swt.widgets.Composite;

public class PlainComposite extends Composite {

	public PlainComposite(Composite parent, int style) {
		super(parent, style);
	}

}
