/*
 * Supplies a viewer column's text and icon from LabeledItem elements, falling back for any other
 * element.
 */
package eldanex.gui.actions;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

import t3.utils.viewers.model.LabeledItem;

class ItemLabelProvider extends ColumnLabelProvider {
  final ItemListPanel owner;

  ItemLabelProvider(ItemListPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public String getText(Object element) {
    // Elements that are not LabeledItem, including null, show empty text.
    if (element == null || !(element instanceof LabeledItem))
      return "";
    return ((LabeledItem) element).getName();
  }

  @Override
  public Image getImage(Object element) {
    // Other elements get the superclass's default image.
    if (element == null || !(element instanceof LabeledItem))
      return super.getImage(element);
    return ((LabeledItem) element).getIcon();
  }
}
