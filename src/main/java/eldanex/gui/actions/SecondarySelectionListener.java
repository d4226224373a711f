/*
 * Forwards any selection of the widget to the owning item list panel's secondary action; the
 * event's details are not read.
 */
package eldanex.gui.actions;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecondarySelectionListener extends SelectionAdapter {
	final ItemListPanel owner;

	SecondarySelectionListener(ItemListPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.runSecondary();
	}

}
