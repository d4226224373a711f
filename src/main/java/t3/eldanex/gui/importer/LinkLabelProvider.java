/*
 * Labels each relationship in a links view with the link icon and text taken from its target. A
 * column target shows its column name, and a literal target shows its literal formatted by
 * LiteralUtils. Any other kind of target, including null, shows an empty string.
 */
package t3.eldanex.gui.importer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

import app.utils.LiteralUtils;
import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.mapping.ColumnTarget;
import t3.utils.mapping.LinkTarget;
import t3.utils.mapping.LiteralTarget;
import t3.utils.mapping.Relationship;

class LinkLabelProvider extends ColumnLabelProvider {

  final LinksView owner;

  LinkLabelProvider (LinksView owner) {
    this.owner = owner;
  }

  @Override
  public Image getImage (Object element) {
    return IconProvider.getImage(Icon.Link);
  }

  @Override
  public String getText (Object element) {
    // The element must be a Relationship, otherwise this cast throws.
    Relationship link = (Relationship)element;
    LinkTarget target = link.getTarget();
    if (target instanceof ColumnTarget) {
      return ((ColumnTarget)target).getColumnName();
    }
    if (target instanceof LiteralTarget) {
      return LiteralUtils.toLiteral(((LiteralTarget)target).getLiteral());
    }
    return "";
  }
}
