/*
 * Forwards a click on one category link to the owning page's onCategorySelected consumer, passing
 * the category node captured at construction.
 */
package t3.utils.gui.preferences.category;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CategoryLinkListener extends SelectionAdapter {
	final CategoryNode category;
	final CategoryLinksPage owner;

	CategoryLinkListener(CategoryLinksPage page, CategoryNode categoryFragment) {
		owner = page;
		category = categoryFragment;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.onCategorySelected.accept(this.category);
	}
}
