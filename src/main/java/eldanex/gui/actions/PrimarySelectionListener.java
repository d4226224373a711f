/*
 * Forwards any selection of the widget to the owning item list panel's primary action, ignoring
 * the event itself.
 */
package eldanex.gui.actions;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrimarySelectionListener extends SelectionAdapter {
	final ItemListPanel owner;

	PrimarySelectionListener(ItemListPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.runPrimary();
	}

}
